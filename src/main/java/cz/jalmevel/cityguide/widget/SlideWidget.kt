/*
 * Shows a horizontally paged strip of image cards inside a RecyclerView row. bind sets the row
 * height from heightPx and, when list is set, gives the items, corner radius and spacing to a new
 * ImagePagerAdapter on the ViewPager. The adapter inflates one card per SliderItem, fills its
 * texts, loads a single image source and attaches the item's click listener. The fields are read
 * on every bind, so set them before the row binds.
 */
package cz.jalmevel.cityguide.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.DiskCacheStrategy

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import java.util.ArrayList

class SlideWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * When null, bind leaves the ViewPager's adapter as it was.
     */
    var list: ArrayList<SliderItem>? = null
    private val viewLayoutId = R.layout.widget_slide
    override fun getViewLayoutId(): Int = viewLayoutId
    /**
     * Value in pixels, written to the row's layout params on each bind.
     */
    var heightPx = ViewGroup.LayoutParams.WRAP_CONTENT
    var cornerRadiusPx: Float = getDp(0f)
    var spaceBetwenImagesPx: Int = getDp(0)

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.apply {
            // The cast throws ClassCastException if the item view's params are not
            // RecyclerView.LayoutParams.
            val params = layoutParams as RecyclerView.LayoutParams
            params.height = heightPx
            // Assigning the params back makes the view lay out again with the new height.
            layoutParams = params
            //Using the Adapter to create the ViewPager
            list?.let { list ->
                val viewPager = findViewById<ViewPager>(R.id.viewPager)
                // A new adapter is built on each bind, so a recycled row shows this widget's
                // items, not the previous ones.
                viewPager.adapter = ImagePagerAdapter(list, cornerRadiusPx, spaceBetwenImagesPx)
            }
        }
    }

    data class SliderItem(
        var topText: String ="", var bottomText: String ="", var imagegRes: Int? = null, var url: String? = null,
        var path: String? = null, var onClick: View.OnClickListener? = null
    )

    class ImagePagerAdapter(val listImagesRes: ArrayList<SliderItem>, val cornerRadiusPx: Float, val spaceBetweenImagesPx: Int    ) : PagerAdapter() {

        override fun getCount(): Int {
            return listImagesRes.size
        }

        /**
         * instantiateItem returns the page view itself as its key, so an identity check matches
         * page to view.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return `object` === view
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // With a null parent, the XML root's layout_ attributes are not applied.
            val view = LayoutInflater.from(container.context).inflate(R.layout.slider_view, null)
            view.findViewById<CardView>(R.id.cardView).radius = cornerRadiusPx

            // Only the first card gets a left margin, and every card gets a right one. With
            // spacing 8, card 0 has 8 left and 8 right, and card 1 has 0 left and 8 right, so each
            // gap is 8.
            if (position == 0) {
                ( view.findViewById<CardView>(R.id.cardView).layoutParams as? FrameLayout.LayoutParams)?.leftMargin = spaceBetweenImagesPx
            }
            ( view.findViewById<CardView>(R.id.cardView).layoutParams as? FrameLayout.LayoutParams)?.rightMargin = spaceBetweenImagesPx

            // A blank top text hides its view. Otherwise the view is shown and filled.
            if (listImagesRes[position].topText.isBlank()){
                view.findViewById<TextView>(R.id.topTextView).visible(false)
            } else {
                view.findViewById<TextView>(R.id.topTextView).visible(true)
                view.findViewById<TextView>(R.id.topTextView).text = listImagesRes[position].topText
            }
            view.findViewById<TextView>(R.id.bottomTextView).text = listImagesRes[position].bottomText

            // Image source priority: resource, then local file path, then URL
            val imagegRes = listImagesRes[position].imagegRes
            // Only one source loads. If path is non-blank but getLocalFilePath returns null,
            // nothing loads and url is not tried.
            if (imagegRes != null) {
                GlideUtils.load(imagegRes, view.findViewById(R.id.appCompactImageView), null, appContext, applicationContext = true)
            } else {
                val path = listImagesRes[position].path
                if (path != null && path.isNotBlank()) {
                    PreparatorUtils.getLocalFilePath(path)?.let { localPath ->
                        GlideApp
                            .with(appContext)
                            .asBitmap()
                            .load(localPath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                            .error(cz.jalmevel.et_kutils.R.drawable.placeholder)
                            .into(view.findViewById<AppCompatImageView>(R.id.appCompactImageView))
                    }
                } else {
                    val url = listImagesRes[position].url
                    if (url != null && url.isNotBlank()) {
                        GlideUtils.load(url, view.findViewById(R.id.appCompactImageView), null, appContext, applicationContext = true)
                    }
                }
            }

            // A null onClick clears any listener on the card.
            view.findViewById<CardView>(R.id.cardView).setOnClickListener(listImagesRes[position].onClick)
            container.addView(view)
            return view
        }

        /**
         * Each page takes 0.4 of the pager width, so about two and a half cards are visible at
         * once.
         */
        override fun getPageWidth(position: Int): Float {
            return 0.4f
        }
    }

}
