/*
 * Shows an empty-state button with a refresh icon tinted by resColor and labelled with text.
 * Clicks go to the widget's onClickListener.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

class NoDataWidget(
) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    @LayoutRes
    override fun getViewLayoutId(): Int {
        return R.layout.widget_no_data
    }

    var text: String = ""
    var resColor = R.color.black

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) = holder.itemView.run {
        // searchText is overwritten from text on every bind, so it only matches text once bound.
        searchText = text

        VectorUtils.setCompoundDrawablesWithIntrinsicBoundsTop(
            holder.itemView.context,
            findViewById<AppCompatButton>(R.id.button),
            R.drawable.ic_refresh,
            appContext.getETColor(resColor)
        )

        // Passing a null listener clears any listener left from an earlier bind.
        findViewById<AppCompatButton>(R.id.button).setOnClickListener(onClickListener)

        findViewById<AppCompatButton>(R.id.button)?.text = text
    }
}
