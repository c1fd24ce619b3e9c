/*
 * Builds a table inside the widget_table layout. Each bind empties the row container, adds one
 * horizontal row per gridArray entry and one vertical cell per inner list, then creates, binds and
 * adds every child widget to its cell. weights is read by column index, so when it is set it needs
 * an entry for every column.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.ViewGroup
import android.widget.LinearLayout

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets

class BlockTableWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override fun getViewLayoutId(): Int = R.layout.widget_table

    var gridArray: ArrayList<ArrayList<ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>>>? = null // outer=row, middle=cell, inner=list of widgets in the cell
    var weights: IntArray? = null
    var backgroundColorRes: Int? = null


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.let { view ->
            if (backgroundColorRes != null) {
                view.setBackgroundColor(appContext!!.getETColor(backgroundColorRes!!))
            }

            // Clearing first matters because the same view can be bound again. Without it, rows
            // from earlier binds would pile up.
            view.findViewById<LinearLayout>(R.id.rowLinearLayout).removeAllViews()
            this.gridArray?.forEachIndexed { iRow, row ->
                val rowLayout = LinearLayout(view.findViewById<LinearLayout>(R.id.rowLinearLayout).context)
                rowLayout.orientation = LinearLayout.HORIZONTAL
                rowLayout.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                view.findViewById<LinearLayout>(R.id.rowLinearLayout).addView(rowLayout)
                row?.forEachIndexed { iColumn, cell ->
                    val cellLayout = LinearLayout(rowLayout.context)
                    cellLayout.orientation = LinearLayout.VERTICAL
                    // column weight as a share of all weights; falls back to 1 when no weights are set
                    val weightSum = weights?.sum()?.toFloat()
                    var weightPercent: Float? = null
                    var weightValue: Float? = null
                    weightSum?.let {
                        // The weights become fractions of one. With weights [1, 3] the sum is 4
                        // and weightPercent is 25, so column 0 gets 25*1/100 = 0.25 and column 1
                        // gets 25*3/100 = 0.75.
                        weightPercent = 100 / it
                        weightPercent.lets(weights?.get(iColumn)) { percentage, columnWeight ->
                            weightValue = (percentage * columnWeight) / 100
                        }
                    }
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // A zero width combined with a weight makes the row split its width among
                    // cells by weight rather than by content.
                    params.width = 0
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.weight = weightValue ?: 1f

                    cellLayout.orientation = LinearLayout.VERTICAL
                    cellLayout.layoutParams = params

                    rowLayout.addView(cellLayout)
                    cell.forEach {
                        // Each child widget gets a new view holder created against the row, which
                        // is then bound and added to the cell.
                        val cellView = it.getViewHolder(rowLayout)
                        it.bindView(cellView)
                        cellLayout.addView(cellView.itemView)
                    }
                }
            }
        }
    }
}
