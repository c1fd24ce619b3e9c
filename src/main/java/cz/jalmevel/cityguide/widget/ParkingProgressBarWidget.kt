/*
 * Shows an amount out of a maximum as a label and a progress bar. A value above zero picks the
 * free drawable and black text, and anything else picks the full drawable and white text. After
 * bind sets max and progress, a one-time global layout listener waits until the bar has a measured
 * width. It then raises a small nonzero value to the progress that fills 40 dp, and shows a zero
 * value as a full bar. Set value and max before bind.
 */
package cz.jalmevel.cityguide.widget

import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.TextView
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ParkingProgressBarWidget:MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override fun getViewLayoutId() = R.layout.widget_parking_progress_bar

    /**
     * Shown amount. Zero or a negative number takes the full branch in bind.
     */
    var value = 0
    var max = 100

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView

        if(value>0){
            itemView.findViewById<TextView>(R.id.textView).text = value.toString()+" z "+ max.toString()+" volno"
            itemView.findViewById<ProgressBar>(R.id.progressBar).progressDrawable = getETDrawable(appContext, R.drawable.parking_progress_bar_free)
            itemView.findViewById<TextView>(R.id.textView).setTextColor(appContext.getETColor(R.color.black))
        }
        else{
            itemView.findViewById<TextView>(R.id.textView).text = "plno"
            itemView.findViewById<TextView>(R.id.textView).setTextColor(appContext.getETColor(R.color.white))
            itemView.findViewById<ProgressBar>(R.id.progressBar).progressDrawable = getETDrawable(appContext, R.drawable.parking_progress_bar_full)
        }

        // Max is set before progress so the new progress is clamped against the current maximum,
        // not the one from an earlier bind.
        itemView.findViewById<ProgressBar>(R.id.progressBar).max = this.max
        itemView.findViewById<ProgressBar>(R.id.progressBar).progress = this.value

        //posunout na nejmensi min. sirku
        val vto: ViewTreeObserver = itemView.findViewById<ProgressBar>(R.id.progressBar).getViewTreeObserver()
        if (vto.isAlive()) {
            // This runs after layout, because the bar's width is zero until then and the 40 dp
            // share could not be computed.
            vto.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so each bind adjusts the bar
                    // once.
                    itemView.findViewById<ProgressBar>(R.id.progressBar).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val dp40 = getDp(40f)
                    // Share of the bar that 40 dp covers. For example, if getDp(40f) gives 120 and
                    // the bar is 600 px wide, this is 0.2, and with max 100 dp40Value is 20.
                    val dp40Rel = dp40.toFloat() / itemView.findViewById<ProgressBar>(R.id.progressBar).width
                    val dp40Value = dp40Rel * this@ParkingProgressBarWidget.max
                    // With dp40Value 20, a value of 5 is drawn as 20 while a value of 30 stays at
                    // 30.
                    if(this@ParkingProgressBarWidget.value<dp40Value && this@ParkingProgressBarWidget.value!=0)
                        itemView.findViewById<ProgressBar>(R.id.progressBar).progress = dp40Value.toInt()
                    else if(this@ParkingProgressBarWidget.value==0)
                        // Zero fills the whole bar, so the full drawable shows across its width.
                        itemView.findViewById<ProgressBar>(R.id.progressBar).progress = this@ParkingProgressBarWidget.max
                }
            })
        }
    }
}
