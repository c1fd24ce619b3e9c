/*
 * Shows the widget_progress layout and binds nothing, so everything it displays comes from that
 * layout.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ProgressWidget:MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override fun getViewLayoutId() = R.layout.widget_progress

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

    }
}
