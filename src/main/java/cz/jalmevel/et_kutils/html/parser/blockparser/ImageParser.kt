/*
 * Turns a single image token into one image block built from its attributes. It reads no tokens
 * beyond firstToken.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType
import cz.jalmevel.et_kutils.html.parser.Tag
import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

class ImageParser(override var blockParsers: List<BlockParserFactory>,
                  override var tokenParser: TokenParser,
                  override var firstToken: Token): BlockParser {

    override fun parse(): List<Block> {
        val image = this.parseImage(firstToken)
        if (image != null) {
            return listOf(image)
        }
        return emptyList()
    }

    /**
     * src is required. alt becomes text and href becomes url, and either may be null. For example,
     * attributes {src: "a.png"} give a block with src "a.png" and null text and url. With no src
     * the result is null, and parse returns an empty list.
     */
    fun parseImage(token: Token): Block? {
        val href = token.attributes["src"]
        if (href != null) {
            val text = token.attributes["alt"];
            val url = token.attributes["href"];
            return Block(type = BlockType.image, src = href, text = text, url = url);
        }
        return null
    }

    companion object Factory: BlockParserFactory {

        override fun isMatch(token: Token): Boolean {
            return token.tag == Tag.image
        }

        override fun instantiate(blockParsers: List<BlockParserFactory>, tokenParser: TokenParser, firstToken: Token): BlockParser {
            return ImageParser(blockParsers, tokenParser, firstToken)
        }

        override fun isBuiltIn(): Boolean {
            return true
        }
    }
}
