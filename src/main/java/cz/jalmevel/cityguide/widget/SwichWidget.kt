/*
 * Binds a titled switch whose checked state lives in isChecked, which user toggles update and then
 * report through onCheckedChange. The holder from the last bind is kept so setCheckedFun can push
 * a new state into the shown view.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.tint
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_switch.view.*

class SwichWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var title = ""
    var isChecked = false
    var backgroundColor = appContext.getETColor(R.color.primaryEtColor)
    var onCheckedChange: ((isChecked: Boolean) -> Unit)? = null
    var holder: MyDynamicWidget.DynamicViewHolder? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        this.holder = holder

        with(holder.itemView) {
            switchCompact.text = title
            switchCompact.setTextColor(appContext.getETColor(
                    R.color.black
            ))
            // The listener is cleared first, so restoring isChecked on a reused view does not fire
            // a listener left from an earlier bind.
            switchCompact.setOnCheckedChangeListener(null)

            switchCompact.isChecked = isChecked
            switchCompact.setOnCheckedChangeListener { _, isChecked ->
                this@SwichWidget.isChecked = isChecked
                onCheckedChange?.invoke(isChecked)
            }

            switchCompact.tint(backgroundColor)
        }
    }

    // If a view is bound and the state differs, setting the switch fires the listener set in bind,
    // so onCheckedChange runs too; with no holder only the field changes and the next bind applies
    // it.
    fun setCheckedFun(isChecked: Boolean) {
        this.isChecked = isChecked
        holder?.itemView?.switchCompact?.isChecked = this.isChecked
    }

    override fun getViewLayoutId() = R.layout.widget_switch
}
