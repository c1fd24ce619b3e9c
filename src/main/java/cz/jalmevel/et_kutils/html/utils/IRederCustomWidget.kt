/*
 * Lets callers replace BlockRenderer's default widget for a block, where returning null keeps the
 * default. renderCustomWidget is asked about top-level blocks and renderCustomTableWidget about
 * blocks inside table cells.
 */
package cz.jalmevel.et_kutils.html.utils

import cz.jalmevel.et_kutils.html.parser.Block
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

interface IRederCustomWidget {
    fun renderCustomWidget(it: Block): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>?
    fun renderCustomTableWidget(block: Block): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>?
}
