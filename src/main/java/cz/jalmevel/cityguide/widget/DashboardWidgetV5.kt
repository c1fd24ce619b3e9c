/*
 * Binds the widget_dashboard6 tile: icon, a title whose size follows the tile width, a shadowed
 * background image built from c.tileBackgroundIconUrl, and a black oval count bubble. Text size
 * and background image are recomputed on every bind, so computedWidth must already hold the tile
 * width in pixels when bind runs. section and the icon's drawable are both read with !!, so both
 * must be available.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.BitmapUtils
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.color
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class DashboardWidgetV5 : BasicDashboardWidget() {


    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    private val viewLayoutId = R.layout.widget_dashboard6

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView
        icon?.let {
            val iconImageView = itemView.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView)
            iconImageView.setImageDrawable(it.drawable)
        }
        // Title text size scales with the tile's inner width
        val marginHorizontal = ((itemView.findViewById<ConstraintLayout>(R.id.containerCoordinatorLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + ((itemView.findViewById<ConstraintLayout>(R.id.containerCoordinatorLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
        // Example: if the width minus both container margins converts to 200 dp, the title gets
        // 200 × 0.18 = 36 dp; missing margin params count as 0.
        val finalTextSize = DisplayUtils.pxToDp(computedWidth-marginHorizontal)*0.18f
        itemView.findViewById<TextView>(R.id.textView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, finalTextSize)
        itemView.findViewById<TextView>(R.id.textView).text = section!!.title
        itemView.findViewById<TextView>(R.id.textView).setTextColor(itemView.findViewById<TextView>(R.id.textView).color(R.color.tileTextColor))

        // The drawable is turned into a bitmap, given a 4 dp shadow by BitmapUtils.doShadow, and
        // the result replaces the image view's content over a transparent background.
        BitmapUtils.doShadow(
                Icon(c.tileBackgroundIconUrl)
                        .drawable!!
                        .toBitmap(),
                getDp(4))
                .run {
                    itemView.findViewById<AppCompatImageView>(R.id.imageTileBg).setImageBitmap(this)
                    itemView.findViewById<AppCompatImageView>(R.id.imageTileBg).setBackgroundColor(Color.TRANSPARENT)
                }

        // Null and 0 both hide the bubble; otherwise the count is drawn on a new black oval
        // background.
        if (bubbleCount != null && bubbleCount != 0) {
            itemView.findViewById<TextView>(R.id.textBubble).apply {
                visibility = View.VISIBLE
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    this.setColor(Color.BLACK)
                }
                text = bubbleCount.toString()
            }
        } else {
                itemView.findViewById<TextView>(R.id.textBubble).visibility = View.GONE
        }
    }

}
