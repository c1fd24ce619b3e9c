/*
 * Shows a placeholder item with a message and an optional icon in a dynamic widget list. Callers
 * set text and iconRes before the widget is bound. bind reads both fields each time it runs, so a
 * change appears on the next bind.
 */
package cz.jalmevel.et_kutils.defects

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class NoDefectsWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override fun getViewLayoutId(): Int =
        R.layout.widget_no_defects

    override var weight: Int? = 1

    var text: String? = null

    /**
     *  Set iconRes to null if you don't want to show icon
     */
    var iconRes: Int? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        val view = holder.itemView

        // A null text leaves the label empty.
        view.findViewById<TextView>(R.id.textView).text = text

        // Visibility is set in both branches, so a holder that showed an icon on an earlier bind
        // hides it when iconRes is null.
        if(iconRes != null) {
            iconRes?.let { iconInt ->
                view.findViewById<ImageView>(R.id.imageAppCompatImageView).visibility =
                    View.VISIBLE

                // Passes the icon resource and the primary colour to getETDrawable.
                view.findViewById<ImageView>(R.id.imageAppCompatImageView).setImageDrawable(
                    getETDrawable(
                        appContext, iconInt, appContext.getETColor(R.color.colorPrimary
                        )
                    )
                )
            }
        } else {
            view.findViewById<ImageView>(R.id.imageAppCompatImageView).visibility =
                View.GONE
        }
    }
}
