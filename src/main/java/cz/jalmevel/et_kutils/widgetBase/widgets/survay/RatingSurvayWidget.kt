/*
 * Builds a collapsible rating question around a SimpleRatingBar. ratingVal keeps the value on the
 * widget: each bind writes it into the bar, and the bar's change listener updates it, so the
 * rating survives rebinding. The inherited expanded flag decides visibility, and a title tap flips
 * the flag and calls expand or collapse on the bar.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets.survay

import android.view.View
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import kotlinx.android.synthetic.main.widget_rating_survay.view.*

class RatingSurvayWidget(index: Int) : SurvayBaseWidget(index) {

    private val viewLayoutId = R.layout.widget_rating_survay

    // Starts at 0 until the bar reports a change. It is public, so other code can read the answer.
    var ratingVal: Float = 0f;

    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    override fun setResult(json: String) {
        TODO("not implemented")
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bind(holder)
        with(holder.itemView) {
            if (expanded) {
                ratingBar.visibility = View.VISIBLE
            } else {
                ratingBar.visibility = View.GONE
            }
            // Writes the stored value back, so a rebind shows the last rating.
            ratingBar.rating = ratingVal
            ratingBar.setOnRatingBarChangeListener(object : SimpleRatingBar.OnRatingBarChangeListener{
                override fun onRatingChanged(simpleRatingBar: SimpleRatingBar?, rating: Float, fromUser: Boolean) {
                    // fromUser is ignored, so programmatic changes are stored as well.
                    ratingVal = rating
                }
            })

            titleLinearLayout.setOnClickListener {
                // The flag flips first, and the next bind reads the new value.
                expanded = !expanded
                if (expanded) {
                    ratingBar.expand()
                } else {
                    ratingBar.collapse()
                }
            }
        }
    }
}
