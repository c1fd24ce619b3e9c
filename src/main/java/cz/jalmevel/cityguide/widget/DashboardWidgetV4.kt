/*
 * Binds the widget_dashboard4 tile: icon, optional hex background, a count bubble, a title taken
 * from section, and a rounded tile background whose form depends on whether a click listener is
 * set. The title text size switches between two dimension resources by column count, and the
 * bubble guidelines are placed last from c's percent values. section must be set before bind,
 * since its title is read with !!.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.DrawableUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class DashboardWidgetV4 : BasicDashboardWidget() {


    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    private val viewLayoutId = R.layout.widget_dashboard4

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

        // Unlike the tiles above, a count of 0 hides the bubble too, so only counts such as 3 are
        // displayed.
        if (bubbleCount!=null && bubbleCount!=0) {
            val cardView = itemView.findViewById<CardView>(R.id.bubbleCardView)
            cardView.visibility = View.VISIBLE
            val bubbleTextView = itemView.findViewById<TextView>(R.id.bubbleTextView)
            bubbleTextView.text = bubbleCount.toString()
        } else {
            val cardView = itemView.findViewById<CardView>(R.id.bubbleCardView)
            cardView.visibility = View.GONE
        }

        // A 16 dp rounded rectangle filled with the tile background color; below it is either set
        // directly or wrapped in a ripple.
        val backgroundDrawable : Drawable = GradientDrawable().apply {
            cornerRadius = getDp(16f)
            setColor(appContext.getETColor(R.color.tileBackgroundColor))
        }
        itemView.findViewById<TextView>(R.id.textView).text = section!!.title

        // Narrow grids get larger text: with 2 columns the large dimension is used, with 3 or more
        // the small one. getDimension returns pixels, hence COMPLEX_UNIT_PX.
        itemView.findViewById<TextView>(R.id.textView).setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (columns<3) {
            appContext
                    .resources
                    .getDimension(R.dimen.dashboard_tile_type_4_large_text)
        } else {
            appContext
                    .resources
                    .getDimension(R.dimen.dashboard_tile_type_4_small_text)
        }))

        itemView.findViewById<TextView>(R.id.textView)
            .setTextColor(appContext.getETColor(R.color.tileTextColor))
        // With a listener on API 21 and up, the rounded drawable is wrapped by
        // DrawableUtils.getRippleDrawable with the ripple color, and on API 23 and up the item's
        // foreground is cleared. Without a listener the plain rounded drawable is set.
        onClickListener?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.findViewById<View>(R.id.backgroundView).background = DrawableUtils.getRippleDrawable(
                    appContext.getETColor(cz.jalmevel.et_kutils.R.color.ripple),
                    backgroundDrawable)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.itemView.foreground = null
                }
            }
        } ?: kotlin.run {
            itemView.findViewById<View>(R.id.backgroundView).background = backgroundDrawable
        }


        itemView.findViewById<Guideline>(R.id.xGuideline).setGuidelinePercent(c.bubbleXPercent)
        itemView.findViewById<Guideline>(R.id.yGuideline).setGuidelinePercent(c.bubbleYPercent)


    }

}
