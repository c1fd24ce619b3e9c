package cz.jalmevel.et_importer.data.model

/** Result of reading the `<commands>` element (CommandsTypeAdapter runs each command while reading). */
class Commands
