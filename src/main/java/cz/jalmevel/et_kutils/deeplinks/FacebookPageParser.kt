/*
 * Parser returned by FacebookPageLink.Factory, implementing LinkParser for page text.
 */
package cz.jalmevel.et_kutils.deeplinks

class FacebookPageParser: LinkParser {
    override fun parse(text: String): LinkBase {
        TODO("not implemented")
    }
}
