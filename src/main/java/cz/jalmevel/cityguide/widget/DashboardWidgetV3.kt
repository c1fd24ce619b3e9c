/*
 * Binds the widget_dashboard3 tile with the icon and bubble count inherited from
 * BasicDashboardWidget plus its own optional hex background color. Any non-null count shows the
 * bubble with that number and null hides it. After that, on every bind, the two guidelines that
 * place the bubble are set to the fractions c.bubbleXPercent and c.bubbleYPercent.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class DashboardWidgetV3 : BasicDashboardWidget() {


    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    private val viewLayoutId = R.layout.widget_dashboard3

    /**
     * Passed to Color.parseColor, so it must be in a form that method accepts, such as #RRGGBB;
     * null leaves the background unchanged.
     */
    var backgroundColorHex : String? = null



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
        itemView.findViewById<Guideline>(R.id.xGuideline).setGuidelinePercent(c.bubbleXPercent)
        itemView.findViewById<Guideline>(R.id.yGuideline).setGuidelinePercent(c.bubbleYPercent)
    }
}
