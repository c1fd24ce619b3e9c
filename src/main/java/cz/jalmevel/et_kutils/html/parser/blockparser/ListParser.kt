/*
 * Converts a run of list tokens into a flat block sequence: a list-start block, one listItem block
 * per non-empty item, and a matching list-end block. The companion factory matches ul, ol or li
 * tokens. parse peeks tokens one at a time and appends the text of text-bearing tokens to
 * listItemText while insideListItem is set. checkAddListItem emits that text at each li boundary
 * and once more at the end. All state lives in fields, so clear must run before each parse.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType
import cz.jalmevel.et_kutils.html.parser.Tag
import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

class ListParser(override var blockParsers: List<BlockParserFactory>,
                 override var tokenParser: TokenParser,
                 override var firstToken: Token,
): BlockParser {
    companion object Factory: BlockParserFactory {
        override fun isMatch(token: Token): Boolean {
            return token.tag == Tag.unorderedList || token.tag == Tag.orderedList || token.tag == Tag.listItem
        }
        override fun instantiate(blockParsers: List<BlockParserFactory>, tokenParser: TokenParser, firstToken: Token): BlockParser {
            return ListParser(blockParsers, tokenParser, firstToken)
        }
        override fun isBuiltIn(): Boolean { return true }
    }

    /**
     * Output built up by parse; replaced by an empty list when no item was emitted.
     */
    var res = mutableListOf<Block>()

    /**
     * True between an opening li and the next li token; text is collected only while this is set.
     */
    var insideListItem = false
    var listItemText = ""

    fun clear() {
        res = mutableListOf()
        insideListItem = false
        listItemText = ""
    }

    /**
     * Emits an item only when inside one and its trimmed text is non-empty, so whitespace-only
     * items such as an li holding only spaces are dropped.
     */
    fun checkAddListItem() {
        listItemText = listItemText.trim()
        if (insideListItem && listItemText.isNotEmpty()) {
            this.res.add(Block(type = BlockType.listItem, text = listItemText))
            this.listItemText = ""
        }
    }

    override fun parse(): List<Block> {
        clear()

        // Only an ol first token gives an ordered list; a ul or a bare li gives an unordered one.
        val listType = if (firstToken.tag == Tag.orderedList) BlockType.orderedListStart else BlockType.unorderedListStart
        res.add(Block(type = listType))
        
        // When starting with a listItem, return it so the loop can process it naturally.
        if (firstToken.tag == Tag.listItem) {
            tokenParser.returnToken(firstToken)
        }
        
        while (true) {
            val token = tokenParser.peekNext() ?: break
            if (token.tag == Tag.listItem) {
                checkAddListItem()
                // The previous item has just been flushed, so a closing li ends it and an opening
                // li starts a fresh one.
                insideListItem = !token.isClosing
                listItemText = ""
                tokenParser.getNext() // consume the token
            } else if (token.tag == Tag.paragraph && insideListItem) {
                // Just ignore
                tokenParser.getNext()
            } else if (TextParser.allowedTags.contains(token.tag)) {
                // Text outside any item, such as whitespace between ul and the first li, is
                // consumed and discarded.
                if (insideListItem) {
                    listItemText += token.textValue
                }
                tokenParser.getNext()
            } else if ((token.tag == Tag.orderedList || token.tag == Tag.unorderedList) && token.isClosing) {
                tokenParser.getNext() // consume the token
                // Any closing ol or ul ends the loop, even one that does not match listType.
                break
            } else {
                // default:
                when (handleToken(token)) {
                    // On brk the token is left unconsumed for whatever runs next; cnt peeks again
                    // without consuming here; any other result consumes it.
                    TokenHandlerResult.brk -> break
                    TokenHandlerResult.cnt -> continue
                    else -> tokenParser.getNext() // if not matched, consume the token
                }
            }
        }
        // Flushes an item that was still open when the list closed without a closing li or the
        // tokens ran out.
        checkAddListItem()
        val block = Block(type = if (listType == BlockType.orderedListStart) BlockType.orderedListEnd else BlockType.unorderedListEnd)
        res.add(block)
        
        // If the list has no items, drop it entirely
        if (res.size == 2) {
            // A size of 2 means only the start and end blocks exist, for example for an empty ul
            // or a list whose items were all blank.
            res = mutableListOf()
        }
        return res
    }
}
