package cz.jalmevel.et_kutils.html.parser

/**
 * A token that represents a raw tag or text within an
 * html string.
 */
data class Token(
    var tag: Tag,
    var rawTag: String,
    var attributes: MutableMap<String, String> = linkedMapOf(),
    var text: String = "",
    var isClosing: Boolean = false
) {

    /**
     * The text of a text token, otherwise the tag rebuilt as an HTML string.
     */
    val textValue: String
        get() = if (tag == Tag.text) {
            text
        } else {
            // This uses tag.rawValue, not rawTag, so a parsed strong rebuilds as b. Attributes
            // appear in map iteration order, which is insertion order for the default linked map.
            var string = "<${if (isClosing) "/" else ""}${tag.rawValue}"
            attributes.forEach {
                string += " ${it.key}=\"${it.value}\""
            }
            "$string>"
        }
}
