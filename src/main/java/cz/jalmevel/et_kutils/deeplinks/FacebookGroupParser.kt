/*
 * Parser returned by FacebookGroupLink.Factory, implementing LinkParser for group text.
 */
package cz.jalmevel.et_kutils.deeplinks

class FacebookGroupParser: LinkParser {
    override fun parse(text: String): LinkBase {
        TODO("not implemented")
    }
}
