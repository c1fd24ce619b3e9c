/*
 * Renders one filter row in a dynamic list: an optional tinted icon, a label with an optional
 * raised alert suffix, and a switch mirroring checked. bind remembers its holder so
 * switchFromParent can later update that switch in place; both detach the listener first, so only
 * user input reaches onCheckedChanges. An alert is shown once, then recorded in FilterPrefs and
 * cleared.
 */
package cz.jalmevel.cityguide.widget

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.widget.CompoundButton

import androidx.core.widget.ImageViewCompat

import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.utils.tint
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_filter_row.view.*

class FilterRowWidget(val sectionGuid: Long, val option: Option) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var icon: Icon? = null
    var text: String = ""
    var alertText: String = ""
    var tintColor: Int = Color.parseColor("#99b6245c")
    var checked: Boolean = false
    var onCheckedChanges: CompoundButton.OnCheckedChangeListener? = null
    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    override fun getViewLayoutId() = R.layout.widget_filter_row

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        this.lastHolder = holder
        super.bindDefault(holder)
        val view = holder.itemView
        ImageViewCompat.setImageTintList(
            view.imageIcon,
            ColorStateList.valueOf(
                tintColor
            )
        )
        // The icon shows only when one is set and hideFilterImage is false; otherwise the image
        // view is hidden.
        if (!c.hideFilterImage && icon != null) {
            view.imageIcon.setImageDrawable(icon!!.drawable).also { view.imageIcon.visible(true) }
        } else view.imageIcon.visible(false)
        val text = if (alertText.isBlank()) text
        else {
            // All three spans start at the original text length, so they style only the appended
            // non-breaking space plus alertText; e.g. text "Parks" with alert "new" styles indices
            // 5 to 9.
            val ess = SpannableStringBuilder(text)

            // adds markup tags for sup tag
            val ss=SuperscriptSpan()
            val color = Color.parseColor("#77B265")
            val ssColor = ForegroundColorSpan(color)
            val ssEnd = ess.length

            val styleStart = ess.length
            val ss2 = RelativeSizeSpan(0.75f)
            val ss2Start = ess.length
            ess.append("${"\u00A0"}$alertText")
            ess.setSpan(ss2,ss2Start,ess.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ess.setSpan(ss,styleStart,ess.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            ess.setSpan(ssColor,ssEnd,ess.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ess
        }
        view.textRow.text = text
        // The container toggles the switch while its listener is attached, so onCheckedChanges
        // fires as for a direct tap.
        view.container.setOnClickListener {
            checked=!checked
            view.switchFilter.isChecked = checked
        }
        // Detaching first keeps a recycled switch from reporting the restored state as a user
        // change.
        view.switchFilter.setOnCheckedChangeListener(null)
        view.switchFilter.isChecked = checked
        view.switchFilter.setOnCheckedChangeListener(onCheckedChanges)
        view.switchFilter.tint(tintColor)

        // Once the alert has been shown, it is recorded as noticed for this section and option and
        // cleared, so later binds show plain text.
        if (alertText.isNotEmpty() && this.option.value != null) {
            FilterPrefs.optionNoticed(sectionGuid, this.option.value!!)
            this.alertText = ""
        }
    }

    // A null value changes nothing; otherwise the state and the last bound switch update without
    // calling onCheckedChanges.
    fun switchFromParent(value: Boolean?=null) {
        if (value!=null) {
            this.checked = value
            this.lastHolder?.itemView?.switchFilter?.setOnCheckedChangeListener(null)
            this.lastHolder?.itemView?.switchFilter?.isChecked = value
            this.lastHolder?.itemView?.switchFilter?.setOnCheckedChangeListener(onCheckedChanges)
        }
    }

}
