/*
 * Gathers a run of inline tokens (text, bold, italic, anchor, sup, sub) into one HTML string and
 * returns it as a single paragraph Block, or an empty list when no text was found. The Factory
 * accepts a paragraph or any inline tag as the first token and creates the parser. parse reads
 * tokens from tokenParser with peekNext and only takes them with getNext once it uses them. It
 * stops at a closing paragraph, at an image, or when handleToken says to break. It also tracks the
 * current anchor's href so that an image inside a link gets that href.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType
import cz.jalmevel.et_kutils.html.parser.Tag
import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

/**
 * parses out plain html paragraph that contants only text, bold, italic, sup, anchor etc..
 */
class TextParser(
    override var blockParsers: List<BlockParserFactory>,
    override var tokenParser: TokenParser,
    override var firstToken: Token
) : BlockParser {


    companion object Factory : BlockParserFactory {
        override fun isMatch(token: Token): Boolean {
            return token.tag == Tag.paragraph || token.tag in allowedTags
        }

        override fun isBuiltIn(): Boolean = true

        override fun instantiate(
            blockParsers: List<BlockParserFactory>,
            tokenParser: TokenParser,
            firstToken: Token
        ): BlockParser {
            return TextParser(blockParsers, tokenParser, firstToken)
        }

        val allowedTags = listOf(
            Tag.bold,
            Tag.anchor,
            Tag.italic,
            Tag.sup,
            Tag.sub,
            Tag.text
        )
    }

    override fun parse(): List<Block> {
        // An opening paragraph tag adds no text. Any other first token, such as a bold or text
        // token, starts the string with its textValue.
        var htmlString = if(this.firstToken.tag != Tag.paragraph) {
            this.firstToken.textValue
        } else {
            ""
        }
        var url: String? = null
        // Markup tags alone don't make a paragraph: a text token must be seen while the gathered
        // string is non-blank.
        var hasText = (this.firstToken.tag == Tag.text && htmlString.trim().isNotEmpty())
        while (true) {
            val currToken = this.tokenParser.peekNext() ?: break
            if (currToken.tag in allowedTags) {
                htmlString += currToken.textValue
                this.tokenParser.getNext()

                if(currToken.tag == Tag.text && htmlString.trim().isNotEmpty()) {
                    hasText = true
                }

                if (currToken.tag == Tag.anchor) {
                    // An opening anchor with an href sets url. A closing anchor, or an anchor
                    // without href, clears it, so only an image between the two anchor tags
                    // inherits the link.
                    url = currToken.attributes["href"]
                    // outside of an anchor no url is carried over to images
                    if(currToken.isClosing || url == null) {
                        url = null
                    }
                }

                continue
            }

            when {
                // The closing paragraph tag is taken from the stream so the next parser does not
                // see it.
                currToken.tag == Tag.paragraph && currToken.isClosing -> {
                    this.tokenParser.getNext()
                    break
                }

                // An image ends this paragraph and stays in the stream. getNext removes it only to
                // set href, and returnToken puts it back for the parser that handles images.
                currToken.tag == Tag.image -> {
                    if (url != null) {
                        val nextToken = this.tokenParser.getNext()
                        if(nextToken != null) {
                            nextToken.attributes["href"] = url

                            this.tokenParser.returnToken(nextToken)
                        }
                    }
                    break
                }

                else -> {
                    // brk ends the loop without taking the token, cnt loops again without taking
                    // it, and any other result takes the token with getNext.
                    when(this.handleToken(currToken)) {
                        TokenHandlerResult.brk -> {
                            break
                        }
                        TokenHandlerResult.cnt -> {
                            //do nothing
                        }
                        else -> {
                            this.tokenParser.getNext()
                        }
                    }
                }
            }
        }


        val trimmed = htmlString.trim()

        // For example "<b></b>" with no text token gives an empty list, not an empty paragraph.
        if(trimmed.isNotEmpty() && hasText) {
            return listOf(Block(BlockType.paragraph, text = trimmed))
        }

        return listOf()
    }

}
