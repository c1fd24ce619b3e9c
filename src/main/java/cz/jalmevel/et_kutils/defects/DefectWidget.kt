/*
 * Fills a list row with a defect's title, optional subtitle and optional thumbnail, using values
 * put into the public fields before binding. bind records the holder and sets texts, colours and
 * paddings. It then picks the image source: a local thumbnailPath first, otherwise a thumbnailUrl,
 * otherwise it clears the image. Glide loads the bitmap into the thumbnail view, and one listener
 * used by both loading branches hides the progress bar when the load ends.
 */
package cz.jalmevel.et_kutils.defects

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * The id is passed to the base twice, once as a number and once as its decimal string, e.g. 42 and
 * "42".
 */
class DefectWidget(id: Long) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(id, id.toString()) {

    public var titleText: String = ""
    public var subtitleText: String = ""

    public var thumbnailPath: String? = null
    public var thumbnailUrl: String? = null

    public var titleTextColor: Int? = null
    public var subtitleTextColor: Int? = null

    /**
     * Replaced on every bind and never cleared here, so it refers to the most recently bound
     * holder.
     */
    public var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    public var paddigBetweenViewsPx = getDp(10)

    public var thumbnail_vertical_margin = getDp(8)
    public var list_item_thumbnail_left_margin = getDp(16)
    public var icon_vertical_margin = getDp(8)
    public var icon_left_margin = getDp(16)

    public var paddigBetweenViewsIconPx = getDp(16)

    override fun getViewLayoutId() = R.layout.widget_defect

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bindDefault(holder)
        lastHolder = holder

        with(holder.itemView) {

            findViewById<TextView>(R.id.textTitle).text = titleText

            // A null colour leaves the TextView's current colour as it is.
            titleTextColor?.let {
                findViewById<TextView>(R.id.textTitle).setTextColor(it)
            }


            findViewById<TextView>(R.id.textTitle).setPadding(paddigBetweenViewsPx, 0, paddigBetweenViewsPx, 0);
            findViewById<TextView>(R.id.textSubtitle).setPadding(paddigBetweenViewsPx, 0, paddigBetweenViewsPx, 0);


            subtitleTextColor?.let {
                findViewById<TextView>(R.id.textSubtitle).setTextColor(it)
            }

            findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(false)

            // The left side gets list_item_thumbnail_left_margin and the other three sides get
            // thumbnail_vertical_margin, so with the defaults the margins are 16dp, 8dp, 8dp and
            // 8dp.
            findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams = (findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                this.setMargins(list_item_thumbnail_left_margin, thumbnail_vertical_margin, thumbnail_vertical_margin, thumbnail_vertical_margin)
            }

            // A local path wins when both sources are set, and empty strings count as absent.
            if (!thumbnailPath.isNullOrEmpty()) {

                // Local files skip the memory cache, while the disk cache stores all forms of the
                // image.
                GlideApp.with(appContext).asBitmap().load(thumbnailPath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .listener(defaultListenerBitmap(findViewById<ProgressBar>(R.id.progressBar)))
                        .into(findViewById<AppCompatImageView>(R.id.imageThumb))


            } else if (!thumbnailUrl.isNullOrEmpty()) {

                // Shown before the remote load starts, then hidden again by the listener on either
                // success or failure.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE


                GlideApp.with(appContext).asBitmap().load(thumbnailUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(defaultListenerBitmap(findViewById<ProgressBar>(R.id.progressBar)))
                        .into(findViewById<AppCompatImageView>(R.id.imageThumb))

            } else {
                // Clearing cancels any pending load for this view, so a late result from an
                // earlier bind cannot land in it before it is blanked.
                GlideApp.with(appContext).clear(findViewById<AppCompatImageView>(R.id.imageThumb))
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.imageThumb).setImageResource(android.R.color.transparent)
            }


            // An empty subtitle hides its view instead of leaving a blank line.
            if (subtitleText.length > 0) {
                findViewById<TextView>(R.id.textSubtitle).visible(true)
                findViewById<TextView>(R.id.textSubtitle).text = subtitleText

            } else {

                findViewById<TextView>(R.id.textSubtitle).visible(false)

            }

            val layout = findViewById<ConstraintLayout>(R.id.container)

        }


    }

    // Hides the progress bar once the image has loaded or failed
    private fun defaultListenerBitmap(progressBar: View?): RequestListener<Bitmap?> {
        return object : RequestListener<Bitmap?> {

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                progressBar?.visibility = View.GONE
                // Returning false lets Glide carry on and put the bitmap into the target view.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean {
                progressBar?.visibility = View.GONE
                // Returning false leaves failure handling on the target to Glide.
                return false
            }

        }
    }

}
