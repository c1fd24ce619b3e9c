/*
 * Lists the HTML tags the parser recognises, each keyed by its lowercase element name. parseTag
 * matches names case-insensitively and then folds strong into bold and em into italic, so the rest
 * of the parser sees only one form of each style. The invoke operator matches exactly and applies
 * no folding.
 */
package cz.jalmevel.et_kutils.html.parser

/**
 * This enum represents the HTML tags which are supported
 * by the parser.
 */
enum class Tag(val rawValue: String) {

    // Base tags
    text("text"),

    // Text block
    paragraph("p"),

    unorderedList("ul"),

    orderedList("ol"),

    listItem("li"),

    // Inline styling
    div("div"),

    span("span"),

    strong("strong"),

    bold("b"),

    em("em"),

    italic("i"),

    sup("sup"),

    sub("sub"),

    // Images
    image("img"),

    // Table elements and their descriptors
    table("table"),

    tr("tr"),

    td("td"),

    th("th"),

    // Links
    anchor("a"),

    // Single self closing tags
    br("br"),

    // Single self closing tags
    hr("hr"),

    // Headers
    h1("h1"),

    h2("h2"),

    h3("h3"),

    h4("h4"),

    h5("h5"),

    h6("h6"),

    head("head"),

    script("script"),

    style("style"),

    custom("custom");

    /**
     * HTMLParser.parseTokens skips everything up to the closing tag for head, script and style
     * when no parser factory claims them.
     */
    fun isSkipContentTag(): Boolean {
        return when (this) {
            Tag.head, Tag.script, Tag.style -> true
            else -> false
        }
    }

    /**
     * Only img, br and hr count here.
     */
    fun isSelfClosing(): Boolean {
        return this == image || this == br || this == hr
    }

    companion object {
        /**
         * The match is case-sensitive and makes no replacement: invoke("strong") gives strong and
         * invoke("STRONG") gives null.
         */
        operator fun invoke(rawValue: String): Tag? {
            return values().firstOrNull { it.rawValue == rawValue }
        }

        /**
         * Builds a new map on each call.
         */
        fun getTagReplacements(): Map<Tag, Tag> {
            return mapOf(
                strong to bold,
                em to italic
            )
        }

        /**
         * Tags with no entry in the map come back unchanged, so processTag(strong) gives bold and
         * processTag(span) gives span.
         */
        fun processTag(tag: Tag): Tag {
            return getTagReplacements().firstNotNullOfOrNull { (k, v) ->
                if (tag == k) v else null
            } ?: tag
        }

        fun parseTag(tag: String): Tag? {
            return values().firstNotNullOfOrNull {
                // Only the input is lowercased, which works because every raw value is already
                // lowercase; parseTag("EM") gives italic.
                if (tag.lowercase() == it.rawValue) {
                    processTag(it)
                } else null
            }
        }
    }

}
