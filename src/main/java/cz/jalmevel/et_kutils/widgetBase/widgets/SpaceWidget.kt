/*
 * A widget row that is a single coloured line of set height with margins around it, so a
 * transparent colour makes it plain blank space. bind applies the fields to the view on each bind.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.View
import android.view.ViewGroup
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getETColor

/**
 * Empty space or separator line: a [heightPx] high line of [color] (colour resource) with margins.
 */
open class SpaceWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var heightPx: Int = 0
    var color: Int = R.color.transparent
    var marginLeftPx: Int = 0
    var marginRightPx: Int = 0
    var marginTopPx: Int = 0
    var marginBottomPx: Int = 0

    /**
     * Paddings default to zero here, so only the margins set the spacing around the line.
     */
    override var paddingTopPx: Int? = 0
    override var paddingRightPx: Int? = 0
    override var paddingLeftPx: Int? = 0
    override var paddingBottomPx: Int? = 0

    override fun getViewLayoutId() = R.layout.widget_space

    override fun bind(holder: DynamicViewHolder) {
        val line = holder.itemView.findViewById<View>(R.id.spaceView)
        (line.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = heightPx
            setMargins(marginLeftPx, marginTopPx, marginRightPx, marginBottomPx)
        }
        // color holds a colour resource id, resolved to a colour value here.
        line.setBackgroundColor(holder.itemView.context.getETColor(color))
        line.requestLayout()
    }
}
