/*
 * Each instance reads one block that starts at firstToken, takes further tokens from tokenParser,
 * and returns zero or more blocks.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

interface BlockParser {

    var blockParsers: List<BlockParserFactory>
    var tokenParser: TokenParser
    var firstToken: Token

    fun parse(): List<Block>
}
