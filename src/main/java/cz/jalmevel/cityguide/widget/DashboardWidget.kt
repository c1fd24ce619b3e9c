/*
 * Binds a dashboard tile from widget_dashboard: an optional icon image, an optional background
 * color parsed from a hex string, and a count bubble that shows the number or is hidden when no
 * count is set. Callers set the three properties before the list binds the holder, and bind reads
 * them each time it runs.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DashboardWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    private val viewLayoutId = R.layout.widget_dashboard

    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    var icon : Icon? = null
    var backgroundColorHex : String? = null
    /**
     * Null hides the bubble; any non-null value, including 0, shows it with that number.
     */
    var bubbleCount : Int? = null


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView
        icon?.let {
            val iconImageView = itemView.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView)
            iconImageView.setImageDrawable(it.drawable)
        }
        backgroundColorHex?.let {
            itemView.setBackgroundColor(Color.parseColor(it))
        }

        bubbleCount?.let {
            val cardView = itemView.findViewById<CardView>(R.id.bubbleCardView)
            cardView.visibility = View.VISIBLE
            val bubbleTextView = itemView.findViewById<TextView>(R.id.bubbleTextView)
            bubbleTextView.text = it.toString()
        } ?: let {
            val cardView = itemView.findViewById<CardView>(R.id.bubbleCardView)
            cardView.visibility = View.GONE
        }
    }


}
