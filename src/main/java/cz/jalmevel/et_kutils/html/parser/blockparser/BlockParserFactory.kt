/*
 * isMatch decides whether a token starts this factory's block, and instantiate builds the parser
 * for it. parsers lists the seven built-in factories.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

interface BlockParserFactory {

    fun isBuiltIn(): Boolean

    fun isMatch(token: Token): Boolean

    fun instantiate(blockParsers: List<BlockParserFactory>, tokenParser: TokenParser, firstToken: Token): BlockParser

    companion object {

        /**
         * A getter, so each access builds a new list.
         */
        val parsers: List<BlockParserFactory>
            get() {
                return listOf(
                    TextParser.Factory,
                    TableParser.Factory,
                    ListParser.Factory,
                    LineParser.Factory,
                    ImageParser.Factory,
                    HeaderParser.Factory,
                    BreakParser.Factory
                )
            }
    }
}
