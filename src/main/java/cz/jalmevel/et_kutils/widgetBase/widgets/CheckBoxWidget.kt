/*
 * Shows a labelled checkbox. bind sets the label and keeps the CheckBox view so that checked reads
 * its live state.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.widget.CheckBox

import cz.jalmevel.et_kutils.R

class CheckBoxWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var checkBoxHelper: CheckBox? = null
    override fun getViewLayoutId(): Int =
        R.layout.widget_checkbox

    var label: String = ""


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) = with(holder.itemView) {
        findViewById<CheckBox>(R.id.checkBox).text = label

        checkBoxHelper = findViewById<CheckBox>(R.id.checkBox)

    }

    /**
     * Returns false until bind has stored the view.
     */
    val checked: Boolean get() = checkBoxHelper?.isChecked ?: false
}
