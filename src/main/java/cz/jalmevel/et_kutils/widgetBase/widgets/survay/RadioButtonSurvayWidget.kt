/*
 * Builds a collapsible single-choice question. Each bind clears radioGroup and adds one
 * RadioButton per entry of element's choices. The inherited expanded flag then decides whether the
 * group shows, and a title tap flips the flag and calls expand or collapse. The widget keeps no
 * record of the chosen button, so the recreated buttons start unchecked after each bind.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets.survay

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import kotlinx.android.synthetic.main.widget_radio_button_survay.view.*

class RadioButtonSurvayWidget(index: Int) : SurvayBaseWidget(index) {

    private val viewLayoutId = R.layout.widget_radio_button_survay

    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    override fun setResult(json: String) {
        TODO("not implemented")
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bind(holder)
        // radioGroup is emptied first, so a repeated bind does not add a second set of buttons.
        with(holder.itemView) {
            // radio buttons
            radioGroup.removeAllViews()
            // If element or its choices is null, the group is left with no buttons.
            element?.choices?.forEach { choice ->
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val radioBox = RadioButton(radioGroup.context)
                radioBox.layoutParams = lp
                radioBox.text = choice
                radioGroup.addView(radioBox)
            }
            //expand or collapse
            if (expanded) {
                // The visibility is set directly on bind, without expand or collapse.
                radioGroup.visibility = View.VISIBLE
            } else {
                radioGroup.visibility = View.GONE
            }
            // title clicks
            titleLinearLayout.setOnClickListener {
                // The flag flips before the call, so the next bind uses the new state.
                expanded = !expanded
                if (expanded) {
                    radioGroup.expand()
                } else {
                    radioGroup.collapse()
                }
            }
        }
    }
}
