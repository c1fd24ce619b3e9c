/*
 * Fetches rating comments for guid from RatingRepository and lists them in the content layout, one
 * inflated row per comment. Bind reuses commentaryList once it is set and fetches only while it is
 * null. The observer shows the progress view while loading, then stores the data and calls
 * refreshView. RefreshView switches between the content, refresh and empty views based on that
 * list. The view's context is cast to MainActivity, so the widget only works when hosted there.
 */
package cz.jalmevel.cityguide.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.RatingComment
import cz.jalmevel.cityguide.preparator.RatingRepository
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class RatingCommentaryWidget:MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override fun getViewLayoutId() = R.layout.widget_commentary_rating

    /**
     * Must be set before bind. While it is null, getRatingCommentary does nothing and the views
     * keep their layout defaults.
     */
    var guid: String? = null
    var commentaryList: List<RatingComment>? = null

    /**
     * Holder from the latest bind, kept so reaload can fetch again outside bind.
     */
    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder

        // Null covers both "never loaded" and "last load gave no data", so either case fetches
        // again on the next bind.
        if(commentaryList==null) {
            getRatingCommentary(holder)
        }
        else
            refreshView(holder)

    }

    fun getRatingCommentary(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView

        guid?.let {
            val ratingRepo = RatingRepository()

            ratingRepo.ratingComments(it).observeOnceWhenFinished(
                itemView.context as MainActivity,
                Observer { resource ->

                    if(resource.status == Status.LOADING) {
                        itemView.findViewById<LinearLayout>(R.id.progressBarFrameLayout)?.let {
                            it.visible(true)
                        }

                        itemView.findViewById<LinearLayout>(R.id.contentLinearLayout)?.let {
                            it.visible(false)
                        }

                        itemView.findViewById<LinearLayout>(R.id.refreshLayout)?.let {
                            it.visible(false)
                        }

                    }
                    else{
                        itemView.findViewById<LinearLayout>(R.id.progressBarFrameLayout)?.let {
                            it.visible(false)
                        }


                        // Every status other than LOADING lands here. If resource.data is null,
                        // commentaryList becomes null and refreshView shows the refresh layout
                        // instead of content.
                        commentaryList = resource.data

                        refreshView(holder)
                    }

                }
            )

            // The listener is set again on every fetch. A tap starts a new fetch, which replaces
            // this listener.
            itemView.findViewById<LinearLayout>(R.id.refreshLayout).setOnClickListener {
                getRatingCommentary(holder)
            }
        }
    }

    /**
     * Fetches again even when a list is already loaded. Before the first bind there is no holder,
     * so it does nothing.
     */
    fun reaload(){
        lastHolder?.let { holder -> getRatingCommentary(holder) }
    }

    fun refreshView(holder: MyDynamicWidget.DynamicViewHolder){
        val itemView = holder.itemView

        // With a null list, content is hidden, refresh is shown and the empty-rating text stays
        // hidden, since null size is not 0. An empty list shows the empty-rating text over an
        // empty content layout.
        itemView.findViewById<LinearLayout>(R.id.contentLinearLayout)?.let {
            it.visible(commentaryList!=null)
        }

        itemView.findViewById<LinearLayout>(R.id.refreshLayout)?.let {
            it.visible(commentaryList==null)
        }

        itemView.findViewById<TextView>(R.id.noRatingTextView).visible(commentaryList?.size==0)

        // Old rows are cleared first so repeated refreshes do not duplicate comments.
        itemView.findViewById<LinearLayout>(R.id.contentLinearLayout)?.let {
            it.removeAllViews()
        }

        commentaryList?.let { list ->
            list.forEach { comment ->

                appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)?.let {
                    (it as LayoutInflater)
                }?.let {
                    // With a null parent, the row root's layout attributes are not applied, and
                    // addView uses the LinearLayout defaults.
                    it.inflate(R.layout.layout_rating_comment, null)
                }?.let {
                    val vi = it
                    vi.findViewById<TextView>(R.id.descriptionTextView)?.let { descriptionTextView ->
                        descriptionTextView.text = comment.description
                    }

                    // A comment without a rating shows zero stars.
                    vi.findViewById<SimpleRatingBar>(R.id.ratingBar)?.let { simpleRatingBar ->
                        simpleRatingBar.rating = comment.rating?.toFloat() ?: 0f
                    }

                    vi.findViewById<TextView>(R.id.dateTexView)?.let { createdAtTextView ->
                        createdAtTextView.text = comment.createdAtText
                    }

                    itemView.findViewById<LinearLayout>(R.id.contentLinearLayout)?.let { linearLayout ->
                        linearLayout.addView(vi)
                    }

                }
            }
        }
    }
}
