package cz.jalmevel.et_importer.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Table of the database's command log; the `<commands>` of an import are run through CommandDao. */
@Entity
class Command(@PrimaryKey var guid: Long)
