/*
 * Parser returned by InstagramProfileLink.Factory, implementing LinkParser for profile text.
 */
package cz.jalmevel.et_kutils.deeplinks

class InstagramProfileParser: LinkParser {
    override fun parse(text: String): LinkBase {
        TODO("not implemented")
    }
}
