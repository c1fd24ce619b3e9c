/*
 * Shows an optional icon and an optional text, hiding each view when its value is missing; the
 * text counts as missing when it is null or blank.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_tutorial_image.view.*

class TutorialImageWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var icon: Icon? = null
    var text: String? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder.itemView) {

            textView.visible(text.isNullOrBlank().not())

            imageView.visible(icon != null)
            icon?.let {
                imageView.setImageDrawable(it.drawable)
            }

            // Null text leaves the view's earlier text in place, but the view is already hidden by
            // the check above.
            text?.let {
                textView.text = it
            }
        }
    }

    override fun getViewLayoutId() = R.layout.widget_tutorial_image
}
