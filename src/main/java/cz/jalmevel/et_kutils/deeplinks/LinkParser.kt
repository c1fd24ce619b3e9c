/*
 * Contract for parsers that turn text into an openable LinkBase.
 */
package cz.jalmevel.et_kutils.deeplinks

interface LinkParser {
    fun parse(text: String): LinkBase
}
