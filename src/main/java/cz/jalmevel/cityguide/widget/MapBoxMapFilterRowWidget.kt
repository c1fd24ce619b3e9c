/*
 * Renders one filter option as a row with a label, an optional icon and a switch, and keeps the
 * checked state in the widget rather than in the view. bind copies the stored fields into the
 * recycled holder views, remembers the holder, and makes a tap on the container flip the switch.
 * switchFromParent lets an owner push a new state into the last bound holder without calling
 * onCheckedChanges. An alert label is drawn once as a smaller, raised, coloured suffix, then
 * reported to FilterPrefs and cleared, so later binds show only the text.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class MapBoxMapFilterRowWidget(
    val sectionGuid : Long,
    val option : Option
) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {



    override fun getViewLayoutId() = R.layout.widget_mapboxmap_filter_row


    var text: String = ""
    var alertText: String = ""
    var onCheckedChanges: CompoundButton.OnCheckedChangeListener? = null
    var checked: Boolean = false
    var tintColor = Color.parseColor("#99b6245c")
    var icon : Icon? = null

    /**
     * Holder from the most recent bind; switchFromParent writes through it, and it stays null
     * until the first bind.
     */
    var lastHolder : DynamicViewHolder? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder
        super.bindDefault(holder)
        holder.itemView.apply {
            if (!c.hideFilterImage && icon != null) {
                findViewById<ImageView>(R.id.imageIcon).setImageDrawable(
                    icon!!.drawable
                )
            }
            // A blank alertText keeps the plain label. Otherwise all three spans start at the
            // label's old length, so they cover only the appended part: text "Museums" (7 chars)
            // plus alert "new" gives spans from 7 to 11.
            findViewById<TextView>(R.id.textRow).text = if (alertText.isBlank()) text else {
                 SpannableStringBuilder(text).apply {

                    val alertColor = Color.parseColor("#77B265")

                    val colorSpanAlert = ForegroundColorSpan(alertColor)
                    val spanStartAlert = this.length

                    val alertSuperScript = SuperscriptSpan()
                    val spanSuperScriptAlert = this.length


                    val alertTextSize = RelativeSizeSpan(0.75f)

                    val spanTextSizeAlert = this.length


                    append( "\u00A0" + (alertText))

                    setSpan(alertTextSize, spanTextSizeAlert, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(alertSuperScript, spanSuperScriptAlert, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(colorSpanAlert, spanStartAlert, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            findViewById<LinearLayout>(R.id.container).setOnClickListener {
                // The listener is still attached here, so flipping the switch from a row tap does
                // reach onCheckedChanges.
                checked = !checked
                findViewById<SwitchCompat>(R.id.switchFilter).isChecked = checked
            }
            // Detaching the listener first keeps the restore of a stored state from firing
            // onCheckedChanges on a recycled switch.
            findViewById<SwitchCompat>(R.id.switchFilter).setOnCheckedChangeListener(null)
            findViewById<SwitchCompat>(R.id.switchFilter).isChecked = checked

            findViewById<SwitchCompat>(R.id.switchFilter).setOnCheckedChangeListener(onCheckedChanges)
            // The alert is shown once, then marked as noticed
            if (alertText.isNotEmpty() && option.value != null) {
                FilterPrefs.optionNoticed(sectionGuid, option.value!!)
                alertText = ""
            }
        }
    }

    fun switchFromParent(bool: Boolean? = null) {
        bool?.let { checked = it
            lastHolder?.itemView?.findViewById<SwitchCompat>(R.id.switchFilter)?.setOnCheckedChangeListener(null)
            lastHolder?.itemView?.findViewById<SwitchCompat>(R.id.switchFilter)?.isChecked = it
            lastHolder?.itemView?.findViewById<SwitchCompat>(R.id.switchFilter)?.setOnCheckedChangeListener(onCheckedChanges)
        }
    }
}
