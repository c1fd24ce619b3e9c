/*
 * Parser returned by TwitterUserLink.Factory, implementing LinkParser for user text.
 */
package cz.jalmevel.et_kutils.deeplinks

class TwitterUserParser: LinkParser {
    override fun parse(text: String): LinkBase {
        TODO("not implemented")
    }
}
