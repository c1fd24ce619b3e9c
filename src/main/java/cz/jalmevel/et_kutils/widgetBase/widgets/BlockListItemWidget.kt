/*
 * Renders a list item as the parent text widget's content plus a separate prefix TextView, whose
 * font, colour and text are applied after the parent has finished binding the view.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

class BlockListItemWidget : TextWidgetWithChromeTab() {

    override var forceHtml: Boolean = true
    var prefixText: String? = null
    var prefixFontRes: Int? = null
    var prefixColorRes: Int? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bind(holder)

        holder.itemView.let { view ->
            prefixFontRes?.let { prefixFontId ->
                val typeface = ResourcesCompat.getFont(view.context, prefixFontId)
                view.findViewById<TextView>(R.id.prefixTextView).typeface = typeface
            }
            prefixColorRes?.let { prefixColorId ->
                view.findViewById<TextView>(R.id.prefixTextView).setTextColor(appContext!!.getETColor(prefixColorId))
            }
            // The text is assigned even when prefixText is null, which clears any earlier prefix.
            // Font and colour are only set when given; otherwise they are left as they are.
            view.findViewById<TextView>(R.id.prefixTextView).text = prefixText
        }
    }

}
