/*
 * Turns a JSON array of parsed blocks into an ordered list of dynamic widgets for display.
 * getWidgetsFromJson decodes the JSON with Moshi and stores the link and custom-widget callbacks
 * in companion fields. It then takes blocks from the front of a list. Simple blocks map to one
 * widget each, while list and table start markers pull their following blocks, up to the matching
 * end marker, through getBlocksUntil and hand them to renderList or renderTable. Table cells are
 * rendered by getTableColumnWidgets with the same per-type dispatch but zero padding, and every
 * render method reads its colours, fonts and spacing from BlockConfig.
 */
package cz.jalmevel.et_kutils.html.utils

import android.widget.Toast
import cz.jalmevel.et_kutils.appContext
import android.widget.ImageView
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.html.parser.BlockType
import cz.jalmevel.et_kutils.widgetBase.widgets.BlockImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.BlockLabelWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.BlockListItemWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.BlockTableWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget

/**
 * Shows a short toast with a fixed text, using the application-wide context.
 */
fun delej() {
    Toast.makeText(appContext, "delej 1", Toast.LENGTH_SHORT).show()
}


/**
 * All rendering lives in the companion, so callers use it without an instance; the class itself
 * declares no members of its own.
 */
open class BlockRenderer {
    companion object {
        /**
         * Shared by the widgets built here: header and paragraph labels copy it when they are
         * created, but image click listeners read it at click time. A later getWidgetsFromJson
         * call therefore also changes what earlier image widgets invoke.
         */
        var onLinkClick: ((String, Int) -> Boolean)? = null
        /**
         * Read by getTableColumnWidgets for cell content. getWidgetsFromJson overwrites it on
         * every call, including with null, which also turns off custom rendering for table cells.
         */
        var renderCustomWidget: IRederCustomWidget? = null

        fun getWidgetsFromJson(
            blockJson: String,
            renderCustomWidget: IRederCustomWidget? = null,
            onLinkClick: ((String, Int) -> Boolean)? = null
        ): ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
            // These must be set before any rendering below, because the render methods read the
            // companion fields, not the parameters.
            this.onLinkClick = onLinkClick
            this.renderCustomWidget = renderCustomWidget

            // A new Moshi instance with Kotlin reflection support is built on each call, so Block
            // is decoded through its Kotlin constructor and defaults.
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val type =
                Types.newParameterizedType(MutableList::class.java, Block::class.java)
            // The decoded list is mutated below as blocks are consumed, so it is held as an
            // ArrayList.
            val localBlocks = moshi.adapter<List<Block>>(type).fromJson(blockJson) as ArrayList<Block>

            val widgets: ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>> = arrayListOf()

            if (localBlocks.isEmpty())
                return widgets

            // Blocks are taken from the front one at a time. The list and table handlers remove
            // further blocks from this same list, so the loop resumes right after their end
            // marker.
            while (localBlocks.size > 0) {
                val block: Block = localBlocks.removeAt(0)
                
                // check if user wants to render custom widget
                val customWidget = renderCustomWidget?.renderCustomWidget(block)
                // The hook sees every block, including list and table start markers. Returning a
                // widget for a start marker skips getBlocksUntil, so the items that follow are
                // then handled one by one by this loop.
                if (customWidget != null) {
                    widgets.add(customWidget)
                    continue
                }

                when (block.type) {
                    BlockType.paragraph -> widgets.add(renderParagraph(block))
                    // The first end marker of the same kind closes the list: an unordered start
                    // stops at unorderedListEnd and an ordered one at orderedListEnd. The Boolean
                    // tells renderList whether to number the items.
                    BlockType.orderedListStart, BlockType.unorderedListStart -> widgets.addAll(
                        renderList(
                            getBlocksUntil(
                                block,
                                localBlocks,
                                if (block.type == BlockType.unorderedListStart) BlockType.unorderedListEnd else BlockType.orderedListEnd
                            ),
                            block.type == BlockType.orderedListStart
                        )
                    )
                    BlockType.image -> widgets.add(renderImage(block))
                    BlockType.space -> widgets.add(renderSpace(block))
                    BlockType.headers -> widgets.add(renderHeader(block))
                    BlockType.horizontalLine -> widgets.add(renderHorizontalLine())
                    // A table collects everything up to the first tableEnd, its rows and cells
                    // included. renderTable returns the table widget followed by a space.
                    BlockType.tableStart -> widgets.addAll(
                        renderTable(
                            getBlocksUntil(
                                block,
                                localBlocks,
                                BlockType.tableEnd
                            )
                        )
                    )
                    else -> println("xxx neznamy block type")
                }
            }
            return widgets
        }

        /**
         * Returns firstBlock followed by the blocks removed from the front of listOfBlocks, up to
         * the first block whose type is until. That end block is removed but not returned, and
         * without one the whole remaining list is consumed. Example: start marker S with remaining
         * [A, B, End, P] gives [S, A, B] and leaves [P].
         */
        fun getBlocksUntil(
            firstBlock: Block,
            listOfBlocks: ArrayList<Block>,
            until: BlockType
        ): ArrayList<Block> {
            val list: ArrayList<Block> = arrayListOf(firstBlock)

            // With nothing left, the result holds only the start marker, which renderList and
            // renderTable both skip because it is neither an item nor a cell.
            if (listOfBlocks.isEmpty())
                return list

            while (listOfBlocks.size > 0) {
                val block: Block = listOfBlocks.removeAt(0)
                if (block.type == until) {
                    return list
                }
                list.add(block)
            }
            return list
        }

        /**
         * Draws the line as a coloured SpaceWidget whose top and bottom margins split the rest of
         * spacePx evenly, so a line takes about the same height as renderSpace. Example: spacePx
         * 20 and a 2 px line give margins of 9 each.
         */
        fun renderHorizontalLine(): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
            val separator = SpaceWidget()
            // Without a configured separator colour, the line uses R.color.transparent.
            separator.color = BlockConfig.separatorColor ?: R.color.transparent
            separator.heightPx = BlockConfig.separatorSizePx.toInt()
            separator.marginLeftPx = BlockConfig.horizontalMarginPx
            separator.marginRightPx = BlockConfig.horizontalMarginPx
            separator.marginTopPx = (BlockConfig.spacePx - separator.heightPx) / 2
            separator.marginBottomPx = (BlockConfig.spacePx - separator.heightPx) / 2

            return separator
        }

        /**
         * Builds an image widget from the block's src, width, height and url. With isTable set,
         * all padding is zero so the table cell controls the spacing.
         */
        fun renderImage(
            block: Block,
            isTable: Boolean = false
        ): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
            val blockImageWidget = BlockImageWidget()
            blockImageWidget.linkColor =
                blockImageWidget.etColor(BlockConfig.linkColor)
            blockImageWidget.textColorRes = BlockConfig.textColor
            blockImageWidget.backgroundColorRes = BlockConfig.backgroundColor
            if(!isTable) {
                blockImageWidget.paddingLeftPx = BlockConfig.horizontalMarginPx
                blockImageWidget.paddingRightPx = BlockConfig.horizontalMarginPx
                blockImageWidget.paddingBottomPx = BlockConfig.paragraphMarginPx
                blockImageWidget.paddingTopPx = BlockConfig.topMarginPx
            }else{
                blockImageWidget.paddingLeftPx = 0
                blockImageWidget.paddingRightPx = 0
                blockImageWidget.paddingBottomPx = 0
                blockImageWidget.paddingTopPx = 0
            }
            // Width and height go together through lets to the closure class, which stores them as
            // the widget's aspect-ratio pair.
            block.width.lets(block.height, BlockRendererCompanionRenderImageClosure1x1(blockImageWidget))
            blockImageWidget.scaleType = ImageView.ScaleType.FIT_CENTER

            block.src?.let {
                blockImageWidget.url = it
            }
            // Only images that have a url get a click listener, and it forwards that url to
            // onLinkClick.
            block.url?.let { url ->
                blockImageWidget.onClickListener = BlockRendererCompanionRenderImageClosure1x3x1(url)
            }

            return blockImageWidget
        }

        /**
         * The block argument is not used. Every space has the fixed spacePx height, so
         * renderSpace() can also be called without a block.
         */
        fun renderSpace(block: Block? = null): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
            val separator = SpaceWidget()
            separator.heightPx = BlockConfig.spacePx
            return separator
        }

        /**
         * Uses the same label setup as renderParagraph, but with headerColor, the optional header
         * font and a text size from BlockConfig.headerFontSize converted through getDp.
         */
        fun renderHeader(block: Block): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
            val blockLabelWidget = BlockLabelWidget()
            blockLabelWidget.linkColor =
                blockLabelWidget.etColor(BlockConfig.linkColor)
            blockLabelWidget.textColorRes = BlockConfig.headerColor
            blockLabelWidget.backgroundColorRes = BlockConfig.backgroundColor
            blockLabelWidget.paddingLeftPx = BlockConfig.horizontalMarginPx
            blockLabelWidget.paddingRightPx = BlockConfig.horizontalMarginPx
            blockLabelWidget.paddingBottomPx = BlockConfig.paragraphMarginPx
            blockLabelWidget.paddingTopPx = BlockConfig.topMarginPx
            blockLabelWidget.onLinkClick = onLinkClick
            BlockConfig.headerFont?.let {
                blockLabelWidget.fontRes = it
            }
            blockLabelWidget.textSizePx =
                getDp(BlockConfig.headerFontSize(block.size ?: 6).toFloat())
            // Missing text becomes an empty label, not null.
            blockLabelWidget.text = block.text ?: ""

            return blockLabelWidget
        }

        /**
         * Builds a padded label for plain text; getTableColumnWidgets reuses it and then zeroes
         * the padding.
         */
        fun renderParagraph(block: Block): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
            val blockLabelWidget = BlockLabelWidget()
            blockLabelWidget.linkColor =
                blockLabelWidget.etColor(BlockConfig.linkColor)
            blockLabelWidget.textColorRes = BlockConfig.textColor
            blockLabelWidget.backgroundColorRes = BlockConfig.backgroundColor
            blockLabelWidget.paddingLeftPx = BlockConfig.horizontalMarginPx
            blockLabelWidget.paddingRightPx = BlockConfig.horizontalMarginPx
            blockLabelWidget.paddingBottomPx = BlockConfig.paragraphMarginPx
            blockLabelWidget.paddingTopPx = BlockConfig.topMarginPx
            blockLabelWidget.onLinkClick = onLinkClick
            BlockConfig.regularFont?.let { blockLabelWidget.fontRes = it }
            blockLabelWidget.text = block.text ?: ""

            return blockLabelWidget
        }

        /**
         * Groups header and cell blocks into rows, derives the column widths, renders each cell's
         * content and wraps the grid in one BlockTableWidget followed by a space. A null input, or
         * one without rows, yields an empty list.
         */
        fun renderTable(blocks: ArrayList<Block>?): ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
            val resultList: ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>> =
                arrayListOf()


            val linesArray: ArrayList<ArrayList<Block>> = arrayListOf()
            var currentLine: ArrayList<Block> = arrayListOf()
            // A row is closed by rowEnd only when it has cells. Other block types, the tableStart
            // marker among them, are ignored, and cells after the last rowEnd are dropped.
            blocks?.forEach {
                if (it.type == BlockType.tableHeader || it.type == BlockType.tableCell) {
                    currentLine.add(it)
                } else if (it.type == BlockType.rowEnd && currentLine.size > 0) {
                    linesArray.add(currentLine)
                    currentLine = arrayListOf()
                }
            }
            // no rows means no table
            val columnsCount = linesArray.map { it.size }.maxOrNull() ?: return resultList
            // -1 marks a column without a width. A width on any cell sets its column, and a later
            // row overwrites an earlier one. Example: rows [A(30), B] and [C, D(70)] give [30,
            // 70].
            val columnsWidth = IntArray(columnsCount) { -1 }
            linesArray.forEach {
                it.forEachIndexed { index, block ->
                    block.width?.let { columnsWidth[index] = it }
                }
            }

            val gridArray: ArrayList<ArrayList<ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>>> =
                arrayListOf()

            // getTableColumnWidgets empties each row list as it renders it.
            linesArray.forEach { localRow: ArrayList<Block> ->
                gridArray.add(getTableColumnWidgets(localRow))
                localRow.forEach { localColumn: Block ->
                }
            }

            val blockTableWidget = BlockTableWidget()
            blockTableWidget.gridArray = gridArray
            // Weights are set only if at least one column has a width; the other columns keep -1.
            if (columnsWidth.any { it != -1 })
                blockTableWidget.weights = columnsWidth
            blockTableWidget.backgroundColorRes = BlockConfig.backgroundColor
            blockTableWidget.paddingLeftPx = BlockConfig.horizontalMarginPx
            blockTableWidget.paddingRightPx = BlockConfig.horizontalMarginPx
            blockTableWidget.paddingTopPx = BlockConfig.topMarginPx
            blockTableWidget.paddingBottomPx = BlockConfig.topMarginPx

            resultList.add(blockTableWidget)
            resultList.add(renderSpace())
            return resultList
        }

        /**
         * Renders one row as a list of cells, each cell a list of widgets built from that cell
         * block's nested blocks. Cell content goes to renderCustomTableWidget first, then to the
         * same type dispatch used at the top level, with padding removed from paragraphs, headers
         * and images. The row list passed in ends up empty.
         */
        fun getTableColumnWidgets(blocks: ArrayList<Block>): ArrayList<ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>> {
            val widgets: ArrayList<ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>> =
                arrayListOf()

            while (blocks.size > 0) {
                val localBlock: Block = blocks.removeAt(0)
                // Copying the content into a new list lets the loop consume it without touching
                // the block's own list. A cell with no nested blocks still gets an empty widget
                // list, which keeps the columns aligned.
                val cellBlocks = ArrayList(localBlock.blocks ?: emptyList())

                // Everything below adds to widgets.last(), which is this new cell.
                widgets.add(arrayListOf())
                while (cellBlocks.size > 0) { val block = cellBlocks.removeAt(0)
                    val customWidget = renderCustomWidget?.renderCustomTableWidget(block)
                    if(customWidget != null){
                        widgets.last().add(customWidget)
                    }else{
                        when (block.type) {
                            BlockType.paragraph -> widgets.last().add(
                                renderParagraph(block).apply {
                                    paddingBottomPx = 0
                                    paddingTopPx = 0
                                    paddingRightPx = 0
                                    paddingLeftPx = 0
                                }
                            )
                            // A list inside a cell consumes only that cell's blocks, up to its end
                            // marker.
                            BlockType.orderedListStart, BlockType.unorderedListStart -> widgets.last().addAll(
                                renderList(
                                    getBlocksUntil(
                                        block,
                                        cellBlocks,
                                        if (block.type == BlockType.unorderedListStart) BlockType.unorderedListEnd else BlockType.orderedListEnd
                                    ),
                                    block.type == BlockType.orderedListStart
                                )
                            )
                            BlockType.image -> widgets.last().add(renderImage(block, true))
                            BlockType.space -> widgets.last().add(renderSpace(block))
                            BlockType.headers -> widgets.last().add(
                                renderHeader(block).apply {
                                    paddingRightPx = 0
                                    paddingLeftPx = 0
                                    paddingBottomPx = 0
                                    paddingTopPx = 0
                                }
                            )
                            BlockType.horizontalLine -> widgets.last().add(renderHorizontalLine())
                            else -> println("xxx neznamy block type")
                        }
                    }
                }
            }
            return widgets
        }

        /**
         * Builds one widget per listItem block, numbered from 1 for ordered lists and bulleted
         * otherwise. It always ends with a space widget, even when blocks is null or holds no
         * items.
         */
        fun renderList(
            blocks: List<Block>?,
            isOrdered: Boolean
        ): ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
            var index = 0
            val list: ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>> =
                arrayListOf()
            blocks?.forEach {
                // Only listItem blocks advance index, so the leading start marker does not shift
                // the numbering: items A, B, C get the prefixes "1. ", "2. " and "3. ".
                if (it.type == BlockType.listItem) {
                    index++
                    val blockListItem = BlockListItemWidget()
                    blockListItem.paddingLeftPx = BlockConfig.listLeftMarginPx
                    blockListItem.paddingRightPx = BlockConfig.horizontalMarginPx
                    blockListItem.paddingBottomPx = BlockConfig.paragraphMarginPx
                    blockListItem.paddingTopPx = BlockConfig.topMarginPx
                    blockListItem.backgroundColorRes = BlockConfig.backgroundColor
                    blockListItem.textColorRes = BlockConfig.textColor
                    blockListItem.linkColor = blockListItem.etColor(BlockConfig.linkColor)

                    blockListItem.text = it.text ?: ""
                    blockListItem.fontRes = BlockConfig.regularFont
                    // Ordered prefixes use the text colour and the regular font; bullets use the
                    // link colour and listBulletFont.
                    blockListItem.prefixColorRes =
                        if (isOrdered) BlockConfig.textColor else BlockConfig.linkColor
                    blockListItem.prefixText = if (isOrdered) "$index. " else "• "
                    blockListItem.prefixFontRes =
                        if (isOrdered) BlockConfig.regularFont else BlockConfig.listBulletFont

                    list.add(blockListItem)
                }
            }
            //add bottom space
            val separator = SpaceWidget()
            separator.heightPx = BlockConfig.spacePx

            list.add(separator)
            return list
        }

    }
}
