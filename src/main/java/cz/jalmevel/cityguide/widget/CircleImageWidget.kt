/*
 * Shows an image, optionally circle-cropped, with an optional caption inside a clickable
 * container, driven by the mutable properties below. Each bind sizes the photo first. It then
 * loads the image from drawableRes when that is set, and otherwise from url through Glide. Last,
 * it shows or hides the caption and attaches or clears the click listener. Every branch also has
 * an else path, so state set by an earlier bind of the same holder is overwritten rather than
 * carried over.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_circle_image.view.*

class CircleImageWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var url: String = ""
    // Pixel height written straight into the photo's layout params on every bind.
    var heightPx: Int = 200
    // Defaults to MATCH_PARENT, so the photo fills its parent's width unless a pixel width is
    // given.
    var widthPx: Int = ViewGroup.LayoutParams.MATCH_PARENT
    var text: String = ""
    var textAligment: Int = Gravity.CENTER
    var gravity: Int = Gravity.LEFT;
    // getDp converts 18 to pixels once, when the widget is created. Bind applies it with
    // COMPLEX_UNIT_PX, so no further scaling happens.
    var textSizePx: Float = getDp(18f)
    var textColorRes: Int = R.color.white
    var textBackgroundColorRes: Int = R.color.colorAccent
    // When non-null, this takes precedence over url and url is ignored.
    var drawableRes: Int? = null
    var typeface: Typeface? = null
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP

    var linkColor: Int = R.color.white
    var textAllCaps: Boolean = false

    override fun getViewLayoutId() = R.layout.widget_circle_image

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.photo.scaleType = scaleType
        holder.itemView.photo.layoutParams.height = heightPx
        holder.itemView.photo.layoutParams.width = widthPx

        if (drawableRes != null) {
            GlideUtils.load(
                    drawableRes!!,
                    holder.itemView.photo,
                    holder.itemView.photoProgressBar,
                    holder.itemView.context.applicationContext,
                    true

            )
        } else {
            // Only this url path applies circleCrop. The same placeholder is used while loading,
            // on a failed load and as the fallback.
            GlideApp.with(appContext)
                    .load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .circleCrop()
                    .fallback(R.drawable.placeholder)
                    .into(holder.itemView.photo)
            // This path never shows the progress bar, so it is hidden explicitly and does not stay
            // visible from an earlier bind.
            holder.itemView.photoProgressBar.visible(false)
        }

        // With empty text the caption is GONE, so it takes no space and none of its styling is
        // applied.
        if (text.length != 0) {
            holder.itemView.subtitleTextView.visibility = View.VISIBLE
            holder.itemView.subtitleTextView.text = text
            holder.itemView.subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            holder.itemView.subtitleTextView.gravity = this.textAligment
            holder.itemView.subtitleTextView.setTextColor(holder.itemView.context.applicationContext.getETColor(textColorRes))
            // The background is resolved as a drawable from a color resource id.
            holder.itemView.subtitleTextView.background = getETDrawable(holder.itemView.context.applicationContext, textBackgroundColorRes)
        } else {
            holder.itemView.subtitleTextView.visibility = View.GONE
        }

        // onClickListener is inherited from the base widget. With no listener, clickability is
        // switched off so the container does not react to taps.
        if (onClickListener != null) {
            holder.itemView.contentLinearLayout.isClickable = true
            holder.itemView.contentLinearLayout.setOnClickListener(onClickListener)
        } else {
            holder.itemView.contentLinearLayout.isClickable = false
            holder.itemView.contentLinearLayout.setOnClickListener(null)
        }
    }
}
