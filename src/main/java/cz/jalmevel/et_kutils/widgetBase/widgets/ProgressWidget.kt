/*
 * Displays the fixed widget_progress layout. bind sets nothing, so the view looks identical on
 * every bind.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import androidx.annotation.LayoutRes

import cz.jalmevel.et_kutils.R

class ProgressWidget(
) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    @LayoutRes
    override fun getViewLayoutId(): Int {
        return R.layout.widget_progress
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) = holder.itemView.run {
    }
}
