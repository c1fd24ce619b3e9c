/*
 * Binds one list row: title and subtitle text with optional colors and equal side padding, plus a
 * thumbnail taken from one of three sources. A nonzero iconRes wins and is drawn tinted with
 * iconTintColor. Otherwise iconUrl is mapped to a local file path: if there is one, Glide loads it
 * as a bitmap while a progress bar shows, and if not, the drawable of icon is used. The
 * constructor id goes to the base both as a number and as its string, so the default gives -1 and
 * "-1".
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Bitmap
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class ListItemWidget(id:Long = -1) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(id, id.toString()) {
    var itemGuid:Long? = null
    var titleText:String = ""
    var subtitleText:String = ""
    var titleTextColor:Int? = null
    var subtitleTextColor:Int? = null
    @DrawableRes var iconRes:Int? = null
    var iconUrl:String = ""
    var iconTintColor:Int? = null
    var icon: Icon? = null
    /**
     * Used as the left and right padding of both text views. The default is 16 passed through
     * getDp.
     */
    var paddigBetweenViewsPx = getDp(16)

    private val viewLayoutId = R.layout.widget_listitem;
    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    /**
     * Both callbacks only hide the progress bar and return false, so Glide still sets the loaded
     * bitmap or the error drawable on the target itself.
     */
    private fun defaultListenerBitmap(progressBar: View?): RequestListener<Bitmap> {
        return object : RequestListener<Bitmap> {
            override fun onResourceReady(resource: Bitmap?,
                                         model: Any?, target: Target<Bitmap>?,
                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                progressBar?.visibility = View.GONE
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?,
                                      isFirstResource: Boolean): Boolean {
                progressBar?.visibility = View.GONE
                return false
            }
        }
    }

    override fun bind(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        val v = holder.itemView
        v.findViewById<TextView>(R.id.textTitle).text = titleText
        titleTextColor?.let {
            v.findViewById<TextView>(R.id.textTitle).setTextColor(it)
        }
        v.findViewById<TextView>(R.id.textTitle).setPadding(paddigBetweenViewsPx,0,paddigBetweenViewsPx,0)
        v.findViewById<TextView>(R.id.textSubtitle).setPadding(paddigBetweenViewsPx,0,paddigBetweenViewsPx,0)
        subtitleTextColor?.let {
            v.findViewById<TextView>(R.id.textSubtitle).setTextColor(it)
        }

        // Zero is treated like null, meaning no resource, so a row with iconRes 0 falls through to
        // the URL or icon.
        if(iconRes!= null && iconRes != 0){
            v.findViewById<AppCompatImageView>(R.id.imageThumb).setImageDrawable(getETDrawable(appContext,
                iconRes!!, iconTintColor))
        } else {
            val progressBar = v.findViewById<ProgressBar>(R.id.progressBar)

            val path = PreparatorUtils.getLocalFilePath(iconUrl)
            // With no local file the progress bar is hidden at once and the drawable of icon is
            // set. If icon is null, the image is cleared.
            if(path == null){
                progressBar.visibility = View.GONE
                v.findViewById<AppCompatImageView>(R.id.imageThumb).setImageDrawable(icon?.drawable)
            } else {
                progressBar.visibility = View.VISIBLE
                // The bar shown above is hidden again by defaultListenerBitmap on success or
                // failure. skipMemoryCache(true) together with DiskCacheStrategy.ALL keeps the
                // bitmap out of Glide's memory cache while still caching it on disk.
                GlideApp.with(appContext).asBitmap()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                    .error(cz.jalmevel.et_kutils.R.drawable.placeholder)
                    .listener(defaultListenerBitmap(v.findViewById<ProgressBar>(R.id.progressBar)))
                    .into(v.findViewById<AppCompatImageView>(R.id.imageThumb))
            }
        }

        v.findViewById<TextView>(R.id.textSubtitle).text = subtitleText

        v.findViewById<ConstraintLayout>(R.id.container).let {

        }
    }
}

/** A point of interest row of the detail: the same row as [ListItemWidget]. */
typealias ListItemWidgetPoi = ListItemWidget
