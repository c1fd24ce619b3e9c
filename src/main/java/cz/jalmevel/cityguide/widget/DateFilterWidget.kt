/*
 * Binds a date filter chip that shows a prefix label and a date text, with a click handler on the
 * chip and a cancel icon. It keeps the last bound holder so that callers can change the public
 * fields and call update to redraw without waiting for the list to rebind. The selected flag
 * chooses one of two color schemes and whether the cancel icon is visible.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DateFilterWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    private val viewLayoutId = R.layout.widget_date_filter

    var selected: Boolean = false
    var text: String = "Zvolte datum"
    var from: String = "od:"
    var onClick: View.OnClickListener? = null
    var onCancelClick: View.OnClickListener? = null

    /**
     * Set on each bind; while it is null, update does nothing.
     */
    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    fun update(){
        lastHolder?.let {
            bind(it)
        }
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder
        val itemView = holder.itemView


        itemView.findViewById<TextView>(R.id.textFrom).text = from
        itemView.findViewById<TextView>(R.id.textDate).text = text


        // Listeners are reassigned on every bind, so a new onClick or onCancelClick takes effect
        // after update.
        itemView.findViewById<LinearLayout>(R.id.container).setOnClickListener(onClick)
        itemView.findViewById<AppCompatImageView>(R.id.imgCancel).setOnClickListener(onCancelClick)

        // Selected means a primary-colored background, white texts and a visible cancel icon;
        // otherwise a white background, primary-colored texts and a hidden cancel icon. appContext
        // must be non-null here.
        if (selected) {
            itemView.findViewById<LinearLayout>(R.id.container).setBackgroundResource(R.color.primaryEtColor)
            itemView.findViewById<TextView>(R.id.textFrom).setTextColor(appContext!!.getETColor(R.color.white))
            itemView.findViewById<TextView>(R.id.textDate).setTextColor(appContext!!.getETColor(R.color.white))
            itemView.findViewById<AppCompatImageView>(R.id.imgCancel).visible(true)
        } else {
            itemView.findViewById<LinearLayout>(R.id.container).setBackgroundResource(R.color.white)
            itemView.findViewById<TextView>(R.id.textFrom).setTextColor(appContext!!.getETColor(R.color.primaryEtColor))
            itemView.findViewById<TextView>(R.id.textDate).setTextColor(appContext!!.getETColor(R.color.primaryEtColor))
            itemView.findViewById<AppCompatImageView>(R.id.imgCancel).visible(false)
        }
    }
}
