/*
 * Shows a colored header row with a title and a switch that mirrors the checked field. bind
 * remembers the holder it was given, so chengeCheckWithoutChange can later set the switch on that
 * row without notifying anyone. A user change, whether a tap on the row or on the switch itself,
 * reaches the switch listener, which stores the new value in checked and then forwards it to
 * onCheckedChanges.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.tint
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class FilterHeaderWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var headerText:String = ""
    var backgroundColor:Int = Color.parseColor("#99b6245c")
    var checked:Boolean = false
    /**
     * Set by bind and null before the first bind, in which case chengeCheckWithoutChange does
     * nothing.
     */
    var lastHolder:DynamicViewHolder? = null

    var onCheckedChanges:CompoundButton.OnCheckedChangeListener? = null
    private val viewLayoutId = R.layout.widget_filter_header;
    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    /**
     * The listener is detached while isChecked is set, so this change never reaches
     * onCheckedChanges. A listener that behaves like the one from bind is then attached again.
     */
    fun chengeCheckWithoutChange(value:Boolean = false){
        lastHolder?.itemView?.findViewById<SwitchCompat>(R.id.switchFilter)?.let {
            it.setOnCheckedChangeListener(null)
            it.isChecked = value
            it.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
                    this@FilterHeaderWidget.checked = isChecked
                    onCheckedChanges?.onCheckedChanged(v, isChecked)
                }
            })
        }
    }

    override fun bind(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        lastHolder = holder
        val v = holder.itemView
        v.findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(backgroundColor)
        v.findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            // Flipping checked and then setting the switch fires the switch listener, which stores
            // the same value again and notifies onCheckedChanges.
            checked = !checked
            v.findViewById<SwitchCompat>(R.id.switchFilter).isChecked = checked
        }
        v.findViewById<TextView>(R.id.textHeader).text = headerText

        // The listener is cleared before checked is restored, so a listener left on a recycled
        // view, or this one, does not report the restore as a user change.
        v.findViewById<SwitchCompat>(R.id.switchFilter).setOnCheckedChangeListener(null)
        v.findViewById<SwitchCompat>(R.id.switchFilter).isChecked = checked
        v.findViewById<SwitchCompat>(R.id.switchFilter).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
                this@FilterHeaderWidget.checked = isChecked
                onCheckedChanges?.onCheckedChanged(v, isChecked)
            }
        })
        v.findViewById<SwitchCompat>(R.id.switchFilter).tint(Color.WHITE, appContext.getETColor(R.color.gray_background), Color.parseColor("#5F6A6C"), Color.parseColor("#5F6A6C"))

        v.findViewById<ConstraintLayout>(R.id.container).let {

        }
    }
}
