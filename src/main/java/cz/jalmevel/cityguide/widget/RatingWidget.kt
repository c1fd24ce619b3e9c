/*
 * Shows an average star rating and a rating count for the item identified by guid. The values are
 * fetched through RatingRepository unless they are already cached in the fields. bind records the
 * holder and either draws the cached values at once or starts a fetch. getRating observes the
 * result once on the view's context, which must be a MainActivity for the cast to succeed. On
 * every non-loading result it stores the data and calls refreshView, which decides which layouts
 * are visible.
 */
package cz.jalmevel.cityguide.widget

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.Rating
import cz.jalmevel.cityguide.preparator.RatingRepository
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class RatingWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    private val viewLayoutId = R.layout.widget_rating
    override fun getViewLayoutId(): Int = viewLayoutId

    /**
     * Null means the value has not been loaded yet, or the last result carried no data; bind then
     * fetches again.
     */
    private var rating: Float? = null

    private var count: Int? = null

    private var guid: String? = null

    /**
     * Remembered so reload can fetch again without being handed a holder.
     */
    private var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    fun getGuid(): String? {
        return guid
    }

    fun setGuid(guid: String?) {
        this.guid = guid
    }

    fun getRating(): Float? {
        return rating
    }

    fun setRating(rating: Float?) {
        this.rating = rating
    }

    fun getCount(): Int? {
        return count
    }

    fun setCount(count: Int?) {
        this.count = count
    }

    fun getLastHolder(): MyDynamicWidget.DynamicViewHolder? {
        return lastHolder
    }

    fun setLastHolder(lastHolder: MyDynamicWidget.DynamicViewHolder?) {
        this.lastHolder = lastHolder
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder
        val view = holder.itemView

        // Both values cached, for example after the view is rebound on scroll, so no request is
        // made and the progress layout is hidden.
        if (rating != null && count != null) {
            view.findViewById<LinearLayout>(R.id.progressBarFrameLayout)?.visible(false)
            refreshView(holder)
        } else {
            getRating(holder)
        }

        view.findViewById<LinearLayout>(R.id.refreshLayout)
                .setOnClickListener {
                    getRating(holder)
                }
    }

    /**
     * Does nothing until bind has run at least once.
     */
    fun reload() {
        lastHolder?.let {
            getRating(it)
        }
    }

    /**
     * With a null guid no request is made, and the view keeps whatever it showed before.
     */
    fun getRating(holder: MyDynamicWidget.DynamicViewHolder) {

        val view = holder.itemView

        guid?.let {
            RatingRepository().rating(it).observeOnceWhenFinished(view.context as MainActivity,
                    Observer<Resource<Rating>> { res ->
                        if (res.status == Status.LOADING) {
                            view.findViewById<LinearLayout>(R.id.progressBarFrameLayout)?.visible(true)
                            view.findViewById<LinearLayout>(R.id.refreshLayout)
                                    ?.visible(false)
                        } else {
                            view.findViewById<LinearLayout>(R.id.progressBarFrameLayout).visible(false)

                            // A failed result with no data sets both values to null, so
                            // refreshView shows the refresh layout and the next bind fetches
                            // again.
                            rating = res.data?.avgRating
                            count = res.data?.count
                            refreshView(holder)
                        }
                    }
            )
        }
    }

    /**
     * Traced cases: rating 4.5 with count 3 shows only the rating layout; rating 0 with count 0
     * shows only the no-rating text; null values show only the refresh layout, with the bar at 0
     * and the text "0x".
     */
    fun refreshView(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView
        view.findViewById<SimpleRatingBar>(R.id.ratingBar)?.rating = rating ?: 0f

        view.findViewById<TextView>(R.id.countTextView)?.text = "${count ?: 0}x"

        // Either condition alone is enough: a rating of 0 shows the no-rating text even when count
        // is nonzero.
        view.findViewById<TextView>(R.id.noRatinTextWidget)?.visible(
                rating == 0f || (count != null && count == 0))

        view.findViewById<LinearLayout>(R.id.refreshLayout)
                ?.visible(rating == null || count == null)

        view.findViewById<LinearLayout>(R.id.ratingLayout)?.visible(
                rating != null && count != null && rating != 0f && (count == null || count != 0))
    }
}
