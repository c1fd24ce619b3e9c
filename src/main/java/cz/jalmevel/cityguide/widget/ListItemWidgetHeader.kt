package cz.jalmevel.cityguide.widget

import android.widget.TextView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * Header row of a list (a section title) with an optional right-hand link such as "Zobrazit vše";
 * the [first] header of a list has no space above it.
 */
class ListItemWidgetHeader(val first: Boolean, id: Long) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(id, id.toString()) {

    var text: String = ""
    var rightText: String = ""
    var rightClick: (() -> Unit)? = null

    override fun getViewLayoutId() = R.layout.widget_listitem_header

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val v = holder.itemView
        v.findViewById<TextView>(R.id.textTitle).apply {
            text = this@ListItemWidgetHeader.text
            // 16 dp on both sides and 8 dp below. The top padding is 8 dp for the first header and
            // 24 dp for the others.
            setPadding(getDp(16), if (first) getDp(8) else getDp(24), getDp(16), getDp(8))
        }
        v.findViewById<TextView>(R.id.textRight).apply {
            text = rightText
            // The link is hidden while rightText is blank. The listener is attached anyway and
            // does nothing while rightClick is null.
            visible(rightText.isNotBlank())
            setOnClickListener { rightClick?.invoke() }
        }
    }
}
