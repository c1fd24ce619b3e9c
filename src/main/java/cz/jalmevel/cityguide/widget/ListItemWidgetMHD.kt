/*
 * A list row widget. The caller fills in its properties, and each bind copies them into the views
 * of widget_listitem_mhd after the base widget's default binding.
 */
package cz.jalmevel.cityguide.widget

import android.widget.ImageView
import android.widget.TextView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/** A bus departure row: line number, destination, departure time, delay in its colour and the accessibility mark. */
class ListItemWidgetMHD : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var busNumber: String = ""
    var titleText: String = ""
    var subtitleText: String = ""
    var delayText: String = ""
    /**
     * When null, setTextColor is skipped, so the delay view keeps whatever colour it already has.
     */
    var delayColor: Int? = null
    var accesible: Boolean = false

    override fun getViewLayoutId() = R.layout.widget_listitem_mhd

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // The base class's default binding runs first, then this row's own fields fill the views.
        super.bindDefault(holder)
        val v = holder.itemView
        v.findViewById<TextView>(R.id.textBusNumber).text = busNumber
        v.findViewById<TextView>(R.id.textTitle).text = titleText
        v.findViewById<TextView>(R.id.textSubtitle).text = subtitleText
        v.findViewById<TextView>(R.id.textDelay).apply {
            text = delayText
            // A recycled view keeps the colour set by an earlier bind when delayColor is null.
            delayColor?.let { setTextColor(it) }
        }
        // The accessibility icon is shown or hidden according to accesible on every bind.
        v.findViewById<ImageView>(R.id.imageAccessible).visible(accesible)
    }
}
