/*
 * Defines every block kind the parser can emit, each paired with a raw string that serves both as
 * its Moshi JSON name and as the key for lookup by string. Start and end values are separate
 * constants, so a list, table or row appears as a run of blocks between them.
 */
package cz.jalmevel.et_kutils.html.parser

import com.squareup.moshi.Json

/**
 * Enum representing different types of blocks in HTML.
 */
enum class BlockType(val rawValue: String) {
    @Json(name = "paragraph")
    paragraph("paragraph"),

    /**
     * The constant is named in the plural, but its JSON name and raw value are the singular
     * "header".
     */
    @Json(name = "header")
    headers("header"),

    @Json(name = "image")
    image("image"),

    @Json(name = "space")
    space("space"),

    @Json(name = "horizontal_line")
    horizontalLine("horizontal_line"),

    @Json(name = "unordered_list_start")
    unorderedListStart("unordered_list_start"),

    @Json(name = "unordered_list_end")
    unorderedListEnd("unordered_list_end"),

    @Json(name = "ordered_list_start")
    orderedListStart("ordered_list_start"),

    @Json(name = "ordered_list_end")
    orderedListEnd("ordered_list_end"),

    @Json(name = "list_item")
    listItem("list_item"),

    @Json(name = "table_start")
    tableStart("table_start"),

    @Json(name = "table_end")
    tableEnd("table_end"),

    @Json(name = "row_start")
    rowStart("row_start"),

    @Json(name = "row_end")
    rowEnd("row_end"),

    @Json(name = "table_header")
    tableHeader("table_header"),

    @Json(name = "table_cell")
    tableCell("table_cell"),

    @Json(name = "custom")
    custom("custom");

    companion object {
        /**
         * Static function to initialize an enum instance from a raw string value.
         * If no matching value is found, return null.
         */
        operator fun invoke(rawValue: String): BlockType? {
            // Scans all constants and compares exact, case-sensitive strings: "header" gives
            // headers, while "Header" gives null.
            return values().firstOrNull { it.rawValue == rawValue }
        }
    }

}
