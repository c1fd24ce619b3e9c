/*
 * Shows a message with an optional tinted icon for an empty state, and hides the image when no
 * icon resource is set.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class NoDataWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override fun getViewLayoutId() = R.layout.widget_no_data

    /**
     * A null text leaves the text view empty.
     */
    var text: String? = null
    var iconRes : Int? = null

    override var weight : Int? = 1

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.textView).text = text


        // Visibility is set both ways because a recycled view may keep GONE or VISIBLE from an
        // earlier bind.
        iconRes?.let {
            holder.itemView.findViewById<ImageView>(R.id.imageAppCompatImageView).apply {
                visibility = View.VISIBLE
                // The drawable comes from getETDrawable, using iconRes and the colorPrimary colour
                // resolved through getETColor.
                holder.itemView.findViewById<ImageView>(R.id.imageAppCompatImageView).setImageDrawable(
                    getETDrawable(
                        appContext,
                        it,
                        appContext.getETColor(R.color.colorPrimary)
                    )
                )

            }
        } ?: run { holder.itemView.findViewById<ImageView>(R.id.imageAppCompatImageView).visibility = View.GONE }
    }
}
