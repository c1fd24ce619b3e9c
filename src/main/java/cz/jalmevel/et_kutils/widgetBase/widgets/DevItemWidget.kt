/*
 * Shows one toggle button labelled with title plus ON or OFF, checked from isOn and enabled from
 * isEnabled_. Toggling it stores the new state in isOn and passes it to action.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import kotlinx.android.synthetic.main.widget_dev_item.view.*

class DevItemWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {


    var isOn: Boolean = false
    var action: ((Boolean) -> Unit)? = null

    var title:String? = null
    var prefsConst:String? = null

    override fun getViewLayoutId() = R.layout.widget_dev_item

    var isEnabled_:Boolean = true

    override fun bind(holder: DynamicViewHolder) {
        holder.itemView.apply {
            toogleButton.apply { textOn = "$title: ON" }
            toogleButton.apply { textOff = "$title: OFF" }
            // The listener is removed before isChecked is restored from isOn, so a rebind does not
            // call action; it is attached again just after.
            toogleButton.apply { setOnCheckedChangeListener(null) }
            toogleButton.apply { isChecked = isOn }
            toogleButton?.apply {
                setOnCheckedChangeListener { compoundButton, isChecked ->
                    isOn = isChecked
                    action?.invoke(isOn)
                }
            }
            toogleButton?.apply { isEnabled = isEnabled_ }

        }
    }

    val stet get() = isOn
}
