/*
 * Toggles a business card between expanded and collapsed. It flips the widget's expanded flag,
 * then applies the matching state to the description text, the arrow icon and the items layout.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.visible

/*

    * BUSINESS CARD TOGGLE CLICK */

internal class BusinessCardToggleClick(

    private val itemView: View,
    private val isDescriptionVisible: Boolean,
    private val widget: BusinessCardWidget

): View.OnClickListener {

    override fun onClick(view: View) {

        // The flag is flipped first, so the branch below reflects the new state. For example,
        // false becomes true and the items expand.
        widget.expanded = !widget.expanded

        // When expanded, the description is hidden and the up arrow is tinted with the widget's
        // tintColor.
        if (widget.expanded) {

            itemView.findViewById<TextView>(R.id.descriptionTextView).visible(false)
            itemView.findViewById<AppCompatImageView>(R.id.arrowImageView).setImageDrawable(getETDrawable(appContext, R.drawable.ic_arrow_up, widget.tintColor))

            itemView.findViewById<LinearLayout>(R.id.itemsLinearLayout).expand()

        }
        else {

            // Collapsing restores the description visibility captured at construction and uses an
            // untinted down arrow.
            itemView.findViewById<TextView>(R.id.descriptionTextView).visible(isDescriptionVisible)
            itemView.findViewById<AppCompatImageView>(R.id.arrowImageView).setImageDrawable(getETDrawable(appContext, R.drawable.ic_arrow_down))

            itemView.findViewById<LinearLayout>(R.id.itemsLinearLayout).collapse()

        }

    }

}
