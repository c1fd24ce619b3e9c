/*
 * Flattens an HTML table into a block stream: tableStart, then rowStart and rowEnd around
 * tableCell or tableHeader blocks, then tableEnd. The factory matches table or tr tokens. parse
 * peeks tokens and treats tr, td and th as boundaries; each one flushes the pending cell through
 * checkAddCell, and a tr also closes the open row. Tokens inside a cell are buffered in cellTokens
 * and then parsed by a fresh HTMLParser built only from the non-built-in factories, keeping just
 * the block types in allowedCellBlocks. All state lives in fields that clear resets at the start
 * of parse.
 */
package cz.jalmevel.et_kutils.html.parser.blockparser

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType
import cz.jalmevel.et_kutils.html.parser.HTMLParser
import cz.jalmevel.et_kutils.html.parser.Tag
import cz.jalmevel.et_kutils.html.parser.Token
import cz.jalmevel.et_kutils.html.parser.TokenParser

class TableParser(override var blockParsers: List<BlockParserFactory>,
                 override var tokenParser: TokenParser,
                 override var firstToken: Token,
): BlockParser {
    companion object Factory: BlockParserFactory {
        override fun isMatch(token: Token): Boolean {
            return token.tag == Tag.table || token.tag == Tag.tr
        }
        override fun instantiate(blockParsers: List<BlockParserFactory>, tokenParser: TokenParser, firstToken: Token): BlockParser {
            return TableParser(blockParsers, tokenParser, firstToken)
        }

        /**
         * A new list is built on each access; block types not listed here, such as the table, row
         * and cell types, are dropped from cell content.
         */
        val allowedCellBlocks: List<BlockType>
            get() = listOf(
                BlockType.paragraph, BlockType.headers, BlockType.image, BlockType.space,
                BlockType.horizontalLine, BlockType.unorderedListStart, BlockType.orderedListStart,
                BlockType.unorderedListEnd, BlockType.orderedListEnd, BlockType.listItem,
                BlockType.custom
            )

        override fun isBuiltIn(): Boolean { return true }
    }

    var res = mutableListOf<Block>()

    /**
     * Set by an opening tr and cleared only after a row that has written its rowStart is closed.
     */
    var insideRow = false
    var insideCell = false
    /**
     * Taken from the width attribute; null when the attribute is absent or not numeric.
     */
    var cellWidth: Int? = null
    var isHeader = false
    /**
     * rowStart is written lazily by the first flushed cell, so a row with no cells emits no
     * rowStart.
     */
    var hasStartedRow = false

    var cellTokens = mutableListOf<Token>()

    fun clear() {
        res = mutableListOf()
        insideRow = false
        insideCell = false
        cellWidth = null
        isHeader = false
        hasStartedRow = false
        cellTokens = mutableListOf()
    }

    /**
     * Does nothing outside a cell, so it can be called at every boundary.
     */
    fun checkAddCell() {
        if (insideCell) {
            // A cell met while insideRow is false, such as a td with no tr, is added without a
            // rowStart.
            if (insideRow && !hasStartedRow) {
                res.add(Block(type = BlockType.rowStart))
                hasStartedRow = true
            }
            // parse the cell content with the non-built-in parsers, keeping only blocks allowed in cells
            val parser = HTMLParser(blockParsers.filter { !it.isBuiltIn() })
            val type = if (isHeader) BlockType.tableHeader else BlockType.tableCell
            val res = parser.parseTokens(cellTokens, null)
                .filter{ allowedCellBlocks.contains(it.type) }
            this.res.add(Block(type = type, width = cellWidth, blocks = res))

            // Resets the buffer and flags so the next cell starts empty and defaults to a
            // non-header cell.
            cellTokens = mutableListOf()
            isHeader = false
            insideCell = false
        }
    }


    override fun parse(): List<Block> {
        clear()

        res.add(Block(type = BlockType.tableStart))

        // When starting with a tr, return it so the loop can process it naturally.
        if (firstToken.tag == Tag.tr) {
            tokenParser.returnToken(firstToken)
        }

        while (true) {
            val token = tokenParser.peekNext() ?: break
            // An opening table token also stops the loop but stays in the token parser for the
            // caller; only a closing one is consumed.
            if (token.tag == Tag.table) {
                if (token.isClosing) {
                    tokenParser.getNext() // consume the token
                }
                break
            } else if (token.tag == Tag.tr || token.tag == Tag.td || token.tag == Tag.th) {
                checkAddCell()
                // Only a tr token closes the previous row, and only when its rowStart was written;
                // td and th boundaries just flush the cell.
                if (insideRow && token.tag == Tag.tr && hasStartedRow) {
                    res.add(Block(type = BlockType.rowEnd))
                    insideRow = false
                    hasStartedRow = false
                }
                if (token.tag == Tag.tr && !token.isClosing) {
                    insideRow = true
                    hasStartedRow = false
                } else if ((token.tag == Tag.td || token.tag == Tag.th) && !token.isClosing) {
                    insideCell = true
                    cellWidth = null
                    // The width is read as a float and then truncated, so "33.7" gives 33, while
                    // "50%" fails toFloatOrNull and leaves null.
                    token.attributes["width"]?.toFloatOrNull()?.let { cellWidth = it.toInt() }
                    isHeader = token.tag == Tag.th
                }

                tokenParser.getNext() // consume tr, td, th
            } else if (insideCell) {
                cellTokens.add(token)
                tokenParser.getNext()
            } else {
                // default:
                when (handleToken(token)) {
                    // Unlike in ListParser, brk consumes the token and keeps looping, so only a
                    // table token or running out of tokens ends the table.
                    TokenHandlerResult.brk -> { tokenParser.getNext(); continue }
                    TokenHandlerResult.cnt -> continue
                    else -> tokenParser.getNext() // if not matched, consume the token
                }
            }
        }
        // Flushes a final cell whose td or th was never followed by another boundary before the
        // table ended or the input ran out.
        checkAddCell()
        // Closes a row that was still open, which happens when no tr token followed the last row.
        if (insideRow) {
            res.add(Block(type = BlockType.rowEnd))
        }
        res.add(Block(type = BlockType.tableEnd))

        return res
    }
}
