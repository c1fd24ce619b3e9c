/*
 * Collects the text inside a header tag until the matching closing tag, then emits one headers
 * block whose size is the level from 1 to 6. Tags other than text are passed to handleToken, which
 * can end the header early at the start of another block.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType
import cz.jalmevel.et_kutils.html.parser.Tag
import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

class HeaderParser(override var blockParsers: List<BlockParserFactory>,
                   override var tokenParser: TokenParser,
                   override var firstToken: Token): BlockParser {

    override fun parse(): List<Block> {
        // Only h1 to h6 match the factory, so the else branch stands for h6.
        val level = when (firstToken.tag) {
            Tag.h1 -> 1;
            Tag.h2 -> 2;
            Tag.h3 -> 3;
            Tag.h4 -> 4;
            Tag.h5 -> 5;
            else -> 6;
        };
        var text = ""
        while (true) {
            val nextToken = this.tokenParser.peekNext() ?: break

            if (nextToken.tag == Tag.text) {
                // Text pieces are joined with no separator. For example, "Foo ", then a b tag that
                // handleToken treats as nop, then "bar" gives "Foo bar".
                text += nextToken.textValue;
                this.tokenParser.getNext();
            } else if (nextToken.tag == firstToken.tag && nextToken.isClosing) {
                this.tokenParser.getNext();
                break;
            } else {
                // brk leaves the token for the caller, and cnt means it was already consumed by
                // skipUntil. Otherwise the unrelated tag is dropped here.
                val r = this.handleToken(nextToken);
                if (r == TokenHandlerResult.brk) break;
                if (r == TokenHandlerResult.cnt) continue;
                this.tokenParser.getNext();
            }
        }

        val cleanText = text.trim();
        // A header that is empty or only whitespace produces no block at all.
        if (cleanText.isNotEmpty()) {
            return listOf(Block(type = BlockType.headers, text = cleanText, size = level));
        }
        return emptyList();
    }

    companion object Factory: BlockParserFactory {

        override fun isMatch(token: Token): Boolean {
            return token.tag == Tag.h1 ||
                    token.tag == Tag.h2 ||
                    token.tag == Tag.h3 ||
                    token.tag == Tag.h4 ||
                    token.tag == Tag.h5 ||
                    token.tag == Tag.h6;
        }

        override fun instantiate(blockParsers: List<BlockParserFactory>, tokenParser: TokenParser, firstToken: Token): BlockParser {
            return HeaderParser(blockParsers, tokenParser, firstToken)
        }

        override fun isBuiltIn(): Boolean {
            return true;
        }
    }
}
