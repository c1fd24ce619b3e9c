/*
 * Shows a title and an HTML-formatted subtitle in a map info view, copying both nullable fields
 * into the holder's text views on each bind.
 */
package cz.jalmevel.cityguide.widget

import android.text.Html
import android.widget.TextView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class MapInfoWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override fun getViewLayoutId() = R.layout.widget_map_info

    var title: String? = null

    var subtitle: String? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.titleTextView).text = title
        // A null subtitle is parsed as an empty string, which gives empty text.
        holder.itemView.findViewById<TextView>(R.id.subtitleTextView).text =
            Html.fromHtml(subtitle ?: "")
    }

}
