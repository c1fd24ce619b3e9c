package cz.jalmevel.et_kutils.html.parser

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import cz.jalmevel.et_kutils.html.parser.blockparser.BlockParserFactory
import cz.jalmevel.et_kutils.html.parser.transform.BaseUrlTransformer
import cz.jalmevel.et_kutils.html.parser.transform.ParagraphSquasher

/**
 * A class representing the HTML parser.
 */
class HTMLParser(
    var customParsers: List<BlockParserFactory> = emptyList()
) {

    val protocolPrefix = "^[a-zA-Z0-9]+:"

    /**
     * Parse html string to a string representation of the block model.
     *
     * @param html the HTML string to render to the block model array.
     * @param baseUrl the optional base URL to attach to relative URLs.
     */
    fun parseToString(html: String, baseUrl: String? = null): String {
        val blocks = parseHtml(html, baseUrl)

        // A new Moshi adapter is built on every call.
        val jsonAdapter =
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter<List<Block>>(
                Types.newParameterizedType(
                    MutableList::class.java,
                    Block::class.java
                )
            )

        return jsonAdapter.toJson(blocks)
    }

    /**
     * Parse HTML into a collection of blocks that can be rendered natively.
     *
     * @param html the HTML string to render to the block model array.
     * @param baseUrl the optional base URL to attach to relative URLs.
     */
    fun parseHtml(html: String, baseUrl: String? = null): List<Block> {
        val tokens = TokenExtractor(html).parse()
        return parseTokens(tokens, baseUrl)
    }

    /**
     * Parse a collection of tokens into block models.
     *
     * @param tokens the tokens to parse to the block model array.
     * @param baseUrl the optional base URL to attach to relative URLs.
     */
    fun parseTokens(tokens: List<Token>, baseUrl: String?): List<Block> {
        val blocks: MutableList<Block> = mutableListOf()
        // Built-in factories come first and firstOrNull picks the first match, so a custom parser
        // only sees tokens no built-in factory accepts.
        val parsers = BlockParserFactory.parsers + customParsers
        val tokenParser = TokenParser(tokens.toMutableList())

        while (!tokenParser.isEmpty()) {
            // A null token ends parsing even if isEmpty did not report it.
            val token = tokenParser.getNext() ?: break
            // Closing tokens reaching this loop belong to no open block and are dropped.
            if (token.isClosing) {
                continue
            }

            val factory = parsers.firstOrNull { it.isMatch(token) }
            if (factory != null) {
                // The factory shares tokenParser, so it consumes the tokens of its own block, and
                // it gets the full parser list for nested content.
                val parser =
                    factory.instantiate(parsers, tokenParser, token).parse()
                blocks.addAll(parser)
                continue
            }

            // Content of unclaimed head, script and style tags is skipped rather than emitted as
            // blocks.
            if (token.tag.isSkipContentTag()) {
                tokenParser.skipUntil(token.tag, true)
            }
        }

        // Base URLs are added before paragraphs are squashed, so squashing sees the final URLs.
        return if (baseUrl != null) {
            ParagraphSquasher.squashParagraphs(BaseUrlTransformer.addBaseUrls(blocks, baseUrl))
        } else {
            ParagraphSquasher.squashParagraphs(blocks)
        }
    }
}
