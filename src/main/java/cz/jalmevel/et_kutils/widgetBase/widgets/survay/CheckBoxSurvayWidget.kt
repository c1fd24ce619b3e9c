/*
 * Builds a collapsible multi-choice question. Each bind recreates one CheckBox per entry of
 * element's choices and restores the checks from checkedChoices, which lives on the widget rather
 * than on the views. Each box's listener keeps that set in step with user clicks. The inherited
 * expanded flag decides whether the list shows, and a title tap flips the flag and calls expand or
 * collapse.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets.survay

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import kotlinx.android.synthetic.main.widget_checkbox_survay.view.*

class CheckBoxSurvayWidget(index: Int) : SurvayBaseWidget(index) {

    private val viewLayoutId = R.layout.widget_checkbox_survay

    // Holds positions into element's choices, not texts. It outlives the views, so the checks
    // survive each rebind even though every box is recreated.
    private val checkedChoices = mutableSetOf<Int>()

    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    override fun setResult(json: String) {
        TODO("not implemented")
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bind(holder)
        // The old children are removed first, so a repeated bind does not append a second set of
        // boxes.
        with(holder.itemView) {
            // checkboxes
            checkBoxLinearLayout.removeAllViews()
            // If element or its choices is null, no boxes are built and the layout stays empty.
            element?.choices?.forEachIndexed { i, choice ->
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val checkBox = CheckBox(checkBoxLinearLayout.context)
                checkBox.layoutParams = lp
                checkBox.text = choice
                // The checked state is set before the listener is attached, so restoring it does
                // not write back into the set.
                checkBox.isChecked = i in checkedChoices
                // The position i is captured per box. Checking the third box adds 2 and unchecking
                // it removes 2; the set ignores a repeated add.
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) checkedChoices.add(i) else checkedChoices.remove(i)
                }
                checkBoxLinearLayout.addView(checkBox)
            }
            //expand or collapse
            if (expanded) {
                // The current state is applied directly rather than through expand or collapse, so
                // a bind shows it at once.
                checkBoxLinearLayout.visibility = View.VISIBLE
            } else {
                checkBoxLinearLayout.visibility = View.GONE
            }
            // title clicks
            titleLinearLayout.setOnClickListener {
                // The flag flips before the call, so it already holds the new state that the next
                // bind will use.
                expanded = !expanded
                if (expanded) {
                    checkBoxLinearLayout.expand()
                } else {
                    checkBoxLinearLayout.collapse()
                }
            }
        }
    }
}
