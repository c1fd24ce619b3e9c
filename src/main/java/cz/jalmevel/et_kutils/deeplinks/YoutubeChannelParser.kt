/*
 * Takes the path segment after youtube.com/channel/ up to /, ? or #; text without it throws
 * IllegalArgumentException.
 */
package cz.jalmevel.et_kutils.deeplinks

class YoutubeChannelParser: LinkParser {
    override fun parse(text: String): LinkBase {
        val id = Regex("youtube\\.com/channel/([^/?#]+)").find(text)?.groupValues?.get(1)
            ?: throw IllegalArgumentException("Not a YouTube channel link: $text")
        return YoutubeChannelLink(id)
    }
}
