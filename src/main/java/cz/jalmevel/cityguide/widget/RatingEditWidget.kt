/*
 * Holds the rating bar and text input of the edit layout for later reading. Bind stores the holder
 * and keeps the rating from staying below one star. The getters read the current views through
 * that stored holder, so they return null or empty values before bind.
 */
package cz.jalmevel.cityguide.widget

import com.google.android.material.textfield.TextInputEditText
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class RatingEditWidget :MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override fun getViewLayoutId() = R.layout.widget_rating_edit

    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder


        lastHolder?.itemView?.findViewById<SimpleRatingBar>(R.id.ratingBar)?.let{
            it.onRatingBarChangeListener = object:SimpleRatingBar.OnRatingBarChangeListener{
                override fun onRatingChanged(simpleRatingBar: SimpleRatingBar?, rating: Float, fromUser: Boolean) {
                    // Any change below one star is pushed back to 1, so after a change the rating
                    // is at least 1.
                    if(rating<1) simpleRatingBar?.rating = 1f
                }
            }
        }
    }

    /**
     * Returns null before bind. The float rating is truncated, so 3.5 stars gives 3.
     */
    fun getRating():Int?{
        return lastHolder?.itemView?.findViewById<SimpleRatingBar>(R.id.ratingBar)?.let{
            it.rating.toInt()
        }
    }

    fun getDescription():String{
        return lastHolder?.itemView?.findViewById<TextInputEditText>(R.id.textInputEditText)?.text.toString()
    }
}
