/*
 * Binds one list row from the widget_basic_button layout: a styled title, an optional subtitle, an
 * optional tinted icon and a trailing arrow. Callers set the public properties first, then bind
 * copies them onto the row's views.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Typeface
import android.view.View

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_basic_button.view.*

class BasicButtonWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

        // This is added to iconSize to get the icon view's width, so the gap lies inside the view
        // itself.
        var iconRightMargin: Int = getDp(16)
        var iconUrl: String? = null
        var iconSize: Int = getDp(16)
        var title: String = ""
        var hideArrow : Boolean = false
        var subtitle: String? = null
        var textColor: Int? = null
        // Style constant given to Typeface.create on top of the title's current typeface; 0 means
        // normal style.
        var typeFace: Int = 0
        var tintColor: Int? = null


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        with(holder.itemView) {

            titleTextView.typeface = Typeface.create(titleTextView.typeface, typeFace)

            // HTML line breaks in the title become real line breaks
            titleTextView.text  = title.replace("<br> ", "\n").replace("<br /> ", "\n").replace("<br/> ", "\n")
            textColor?.let { color ->
                titleTextView.setTextColor(color)
                subtitleTitleTextView.setTextColor(color)
            }
            arrowAppCompactImageView.visible(!hideArrow)

            // The local copy lets the null check smart-cast the mutable property to a non-null
            // String.
            val iconUrl = iconUrl
            if(iconUrl != null ) {

                iconAppCompactImageView.visibility =View.VISIBLE

                iconAppCompactImageView.setImageDrawable(Icon(iconUrl, tintColor).drawable)
                // For example, iconSize 16dp and a right margin of 16dp give a view 32dp wide and
                // 16dp tall.
                iconAppCompactImageView.layoutParams =
                        iconAppCompactImageView.layoutParams.also { params ->
                            params.width = iconSize + iconRightMargin
                            params.height = iconSize
                        }

            } else{
                iconAppCompactImageView.visibility =View.GONE
            }

            // A blank subtitle such as " " hides the view, and its text is only replaced when the
            // subtitle is shown.
            val showSubtitle = !subtitle.isNullOrBlank()
            if(showSubtitle){
                subtitleTitleTextView.text = subtitle
            }
            subtitleTitleTextView.visible(showSubtitle)
        }
    }

    override fun getViewLayoutId() = R.layout.widget_basic_button
}
