/*
 * Turns a br token into one space block. It reads nothing past firstToken, and its factory reports
 * itself as built-in.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType
import cz.jalmevel.et_kutils.html.parser.Tag
import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

class BreakParser(override var blockParsers: List<BlockParserFactory>,
                  override var tokenParser: TokenParser,
                  override var firstToken: Token): BlockParser {

    /**
     * Consumes no tokens from tokenParser. isMatch ignores isClosing, so a closing br token also
     * produces a space.
     */
    override fun parse(): List<Block> {
        return listOf(Block(BlockType.space))
    }

    companion object Factory: BlockParserFactory {

        override fun isMatch(token: Token): Boolean {
            return token.tag == Tag.br
        }

        override fun instantiate(blockParsers: List<BlockParserFactory>, tokenParser: TokenParser, firstToken: Token): BlockParser {
            return BreakParser(blockParsers, tokenParser, firstToken)
        }

        override fun isBuiltIn(): Boolean {
            return true
        }

    }
}
