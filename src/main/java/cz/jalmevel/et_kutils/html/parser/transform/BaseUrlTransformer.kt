/*
 * Resolves relative URLs in a Block tree against a base URL. addBaseUrls makes sure the base ends
 * with "/", then walks the blocks recursively and rewrites each url and src in place through
 * addBaseUrl. It returns a new list that holds the same block objects.
 */
package cz.jalmevel.et_kutils.html.parser.transform

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.utils.HtmlParserUtils

class BaseUrlTransformer {
    companion object {
        val protocolPrefix = "^[a-zA-Z0-9]+:"

        fun addBaseUrl(text: String, baseUrl: String): String {
            if(HtmlParserUtils.getMatches(text, protocolPrefix).isEmpty()) {
                if(text.startsWith("//")) {
                    return baseUrl.substringBefore("//", "") + text
                }
                if(text.startsWith("/")) {
                    // The host starts after "//", or at 0 when the base has no scheme. The path is
                    // cut at the first "/" after that point.
                    val hostStart = baseUrl.indexOf("//").let { if(it < 0) 0 else it + 2 }
                    val pathStart = baseUrl.indexOf('/', hostStart)
                    return (if(pathStart < 0) baseUrl else baseUrl.substring(0, pathStart)) + text
                }
                return baseUrl + text
            }
            return text
        }

        /**
         * adds base url to all urls in the structure
         */
        fun addBaseUrls(blocks: List<Block>, baseUrl: String): List<Block> {
            val fullBaseUrl = if(baseUrl.endsWith("/")) {
                baseUrl
            }else {
                "$baseUrl/"
            }

            val newBlocks = mutableListOf<Block>()
            for(block in blocks) {
                block.url?.let { block.url = addBaseUrl(it, fullBaseUrl) }
                block.src?.let { block.src = addBaseUrl(it, fullBaseUrl) }
                // The already normalised base is passed to the child blocks, so they add no second
                // slash.
                block.blocks?.let { block.blocks = addBaseUrls(it, fullBaseUrl) }

                newBlocks.add(block)
            }

            return newBlocks
        }
    }
}
