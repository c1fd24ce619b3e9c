/*
 * Binds a list-row widget's settings onto the holder's view: title and subtitle text and colours,
 * an optional bubble, a left image area and a trailing arrow. The left image comes from one
 * source, in this order: a non-blank thumbnailUrl loaded as a bitmap by Glide, otherwise the icon
 * drawn over an optional background image, otherwise neither. Each pending Glide request is stored
 * as a tag on the thumbnail view, so a later bind on the same view can cancel it first. bind also
 * remembers its holder so that changeIconTo can update a bound row without a full rebind.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

import org.jetbrains.anko.dimen

class ListItemWidgetV2 (
    id2: Long, id2Str : String = id2.toString()
) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(id2, id2Str) {

    /**
     * Used only when thumbnailUrl is null or blank; changeIconTo can also replace it on an already
     * bound row.
     */
    var icon: Icon? = null
    var titleText : String = ""
    var subtitleText : String = ""
    /**
     * When null, bind leaves the title's current text colour unchanged, and the same holds for
     * subtitleTextColor.
     */
    var titleTextColor: Int? = appContext.getETColor(R.color.listItemTitleColor)
    var subtitleTextColor: Int? = null
    var thumbnailUrl : String? = null
    var showBubble = false
    var thumbnailPath : String? = null
    /**
     * Horizontal padding for the title and subtitle; the icon branch of bind replaces it with
     * list_item_padding_text_icon.
     */
    var paddigBetweenViewsPx : Int = appContext.dimen(R.dimen.list_item_padding_text)
    /**
     * Besides hiding both left image views, this fixes the row container at 65dp high.
     */
    var hideLeftIcon = false
    var hideArrowIconIcon = false

    /**
     * Holder from the most recent bind, or null before the first one; changeIconTo writes into its
     * view.
     */
    var lastHolder: DynamicViewHolder? = null

    override fun getViewLayoutId() = R.layout.widget_listitem_v2

    /**
     * Stores the icon for the next bind and, if a row is bound, swaps only the imageThumb
     * drawable; its margins, inset and background stay as the last bind set them.
     */
    fun changeIconTo(icon: Icon) {
        this.icon = icon
        lastHolder?.itemView?.run {
            findViewById<AppCompatImageView>(cz.jalmevel.cityguide.R.id.imageThumb)?.setImageDrawable(icon.drawable)
        }
    }


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // The base binding runs first; then the holder is recorded for changeIconTo.
        super.bindDefault(holder)
        lastHolder = holder
        holder.itemView.run {
            val bubbleCardView = findViewById<CardView>(R.id.bubbleCardView)
            bubbleCardView.visible(showBubble)
            findViewById<TextView>(R.id.textTitle).text = titleText
            if(titleTextColor != null) {
                findViewById<TextView>(R.id.textTitle).setTextColor(titleTextColor!!)
            }
            findViewById<TextView>(R.id.textTitle).setPadding(paddigBetweenViewsPx, 0, paddigBetweenViewsPx, 0)
            findViewById<TextView>(R.id.textSubtitle).setPadding(paddigBetweenViewsPx, 0, paddigBetweenViewsPx, 0)

            if(subtitleTextColor != null) {
                findViewById<TextView>(R.id.textSubtitle).setTextColor(subtitleTextColor!!)
            }
            // The background image starts hidden on every bind, and only the icon branch shows it
            // again.
            findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(false)
            (findViewById<AppCompatImageView>(R.id.imageThumb).getTag(R.id.imageThumb) as? Target<*>)?.let { GlideApp.with(appContext).clear(it) }
            findViewById<AppCompatImageView>(R.id.imageThumb).setTag(R.id.imageThumb, null)

            // A thumbnail takes priority over the icon; a blank URL falls through to the icon
            // branch.
            if(thumbnailUrl != null && thumbnailUrl?.isNotBlank() == true) {
                val mProgressDrawable = findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable
                // Tints the indeterminate spinner with the primary colour; the spinner stays
                // visible until the placeholder case or the request listener hides it.
                mProgressDrawable.setColorFilter(ContextCompat.getColor(context, R.color.primaryEtColor), PorterDuff.Mode.SRC_IN)
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                val verticalPaddingPx = appContext.resources.getDimension(R.dimen.list_item_thumbnail_vertical_margin).toInt()
                val leftPaddingPx = appContext.resources.getDimension(R.dimen.list_item_thumbnail_left_margin).toInt()
                val params = findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams as? ViewGroup.MarginLayoutParams
                // Arguments are left, top, right, bottom: the left uses the thumbnail left margin,
                // and the other three use the vertical margin.
                params?.setMargins(leftPaddingPx, verticalPaddingPx, verticalPaddingPx, verticalPaddingPx)
                findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams = params

                // "placeholder://" urls show the bundled placeholder image instead of loading anything
                if(thumbnailUrl!!.startsWith("placeholder://")) {
                    val phSrc = thumbnailUrl!!.substring(14)
                    findViewById<AppCompatImageView>(R.id.imageThumb).setImageResource(R.drawable.placeholder)
                    findViewById<ProgressBar>(R.id.progressBar).visible(false)
                } else {
                    // Empties the image before the asynchronous load so that an earlier image does
                    // not show while the request runs.
                    findViewById<AppCompatImageView>(R.id.imageThumb).setImageDrawable(null)

                    // When this returns a non-null model, Glide loads that model; otherwise the
                    // else branch loads the raw thumbnailUrl.
                    val uri = PreparatorUtils.getImageToLoadByGlide(thumbnailUrl)
                    if(uri != null) {
                        // Requests a bitmap 65dp wide at its original height. It uses the disk
                        // cache, skips the memory cache and shows the placeholder both while
                        // loading and on error. The returned target is saved as the tag that the
                        // next bind clears.
                        findViewById<AppCompatImageView>(R.id.imageThumb).setTag(R.id.imageThumb, GlideApp.with(appContext).asBitmap().load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                            .error( cz.jalmevel.et_kutils.R.drawable.placeholder)
                            .listener(defaultListenerBitmap(findViewById<ProgressBar>(R.id.progressBar)))
                            .into(object: SimpleTarget<Bitmap>(getDp(65), Target.SIZE_ORIGINAL) {
                                // The target sets the decoded bitmap on imageThumb itself.
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    findViewById<AppCompatImageView>(R.id.imageThumb).setImageBitmap(resource)
                                }
                            }))

                    } else {
                        findViewById<AppCompatImageView>(R.id.imageThumb).setTag(R.id.imageThumb, GlideApp.with(appContext).asBitmap().load(thumbnailUrl!!)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                            .error( cz.jalmevel.et_kutils.R.drawable.placeholder)
                            .listener(defaultListenerBitmap(findViewById<ProgressBar>(R.id.progressBar)))
                            .into(object: SimpleTarget<Bitmap>(getDp(65), Target.SIZE_ORIGINAL) {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    findViewById<AppCompatImageView>(R.id.imageThumb).setImageBitmap(resource)
                                }
                            }))
                    }

                    findViewById<AppCompatImageView>(R.id.imageThumb).setPadding(listOf(0))
                }
            } else if(icon != null) {
                // For icons, the text padding switches to the icon-specific value, overriding the
                // one set earlier in bind.
                val border = appContext.dimen(R.dimen.list_item_padding_text_icon)

                findViewById<TextView>(R.id.textTitle).setPadding(border, 0, border, 0)
                findViewById<TextView>(R.id.textSubtitle).setPadding(border, 0, border, 0)

                val verticalPaddingPx = appContext.resources.getDimension(R.dimen.list_item_icon_vertical_margin).toInt()
                val leftPaddingPx = appContext.resources.getDimension(R.dimen.list_item_icon_left_margin).toInt()
                val params = findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams as? ViewGroup.MarginLayoutParams
                params?.setMargins(leftPaddingPx, verticalPaddingPx, verticalPaddingPx, verticalPaddingPx)
                findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams = params
                findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(true)
                // When c.iconBackgroundIconUrl is non-null, an Icon built from it is drawn behind
                // the icon, padded by c.iconBackgroundInset; otherwise the background view is
                // shown with no drawable.
                if(c.iconBackgroundIconUrl != null) {
                    findViewById<AppCompatImageView>(R.id.imageThumbBg).setPadding(c.iconBackgroundInset)
                    findViewById<AppCompatImageView>(R.id.imageThumbBg).setImageDrawable(
                        Icon(c.iconBackgroundIconUrl).drawable)
                } else {
                    findViewById<AppCompatImageView>(R.id.imageThumbBg).setImageDrawable(null)
                }
                findViewById<AppCompatImageView>(R.id.imageThumb).setPadding(c.iconInset)
                findViewById<AppCompatImageView>(R.id.imageThumb).setImageDrawable(
                    icon!!.drawable
                )
            }

            // Both image views are hidden. The container's layout height is saved into its tag
            // only once, so repeated binds never store the forced 65dp. For example, an 80dp row
            // is saved and then shrunk to 65dp, and a later bind with hideLeftIcon false restores
            // 80dp. A saved constant such as WRAP_CONTENT is restored the same way.
            if(hideLeftIcon) {
                findViewById<AppCompatImageView>(R.id.imageThumb).visible(false)
                findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(false)
                if(findViewById<ConstraintLayout>(R.id.container).getTag(R.id.container) == null) {
                    findViewById<ConstraintLayout>(R.id.container).setTag(R.id.container, findViewById<ConstraintLayout>(R.id.container).layoutParams.height)
                }
                findViewById<ConstraintLayout>(R.id.container).layoutParams.height = getDp(65)
            } else {
                // Only imageThumb is shown again here; the background keeps the visibility chosen
                // by the branches above.
                findViewById<AppCompatImageView>(R.id.imageThumb).visible(true)
                (findViewById<ConstraintLayout>(R.id.container).getTag(R.id.container) as? Int)?.let {
                    findViewById<ConstraintLayout>(R.id.container).layoutParams.height = it
                    findViewById<ConstraintLayout>(R.id.container).requestLayout()
                }
            }

            // The arrow is shown unless hideArrowIconIcon is set.
            findViewById<AppCompatImageView>(R.id.imgArrow).visible(!hideArrowIconIcon)

            // An empty subtitle hides its view rather than leaving a blank line in the row.
            if(subtitleText.isNotEmpty()) {
                findViewById<TextView>(R.id.textSubtitle).visible(true)
                findViewById<TextView>(R.id.textSubtitle).text = subtitleText
            } else {
                findViewById<TextView>(R.id.textSubtitle).visible(false)
            }
            findViewById<ConstraintLayout>(R.id.container)
        }
    }

    /**
     * Hides the progress bar on both success and failure. Returning false in both callbacks lets
     * Glide carry on as normal, so the target still gets the bitmap or the error placeholder.
     */
    private fun defaultListenerBitmap(progressBar: View?) = object: RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ) : Boolean {
            if(progressBar != null) {
                progressBar!!.visibility = View.GONE
            }
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ) : Boolean {
            if(progressBar != null) {
                progressBar!!.visibility = View.GONE
            }
            return false
        }
    }
}
