/*
 * Describes an image block for a dynamic widget list, with an optional caption and click handling.
 * Callers set the public properties, and bind applies them to a holder inflated from
 * R.layout.widget_block_image. It first sizes the photo from aspectRatioWH or falls back to full
 * width. It then loads the image through GlideUtils, preferring drawableRes over url. Finally it
 * shows or hides the caption and attaches or clears the click listener on the content layout.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.Target
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable

class BlockImageWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var url: String = ""
    @DrawableRes
    var drawableRes: Int? = null
    /**
     * Width and height parts of the ratio; the first part also becomes the photo's maximum width
     * through matchConstraintMaxWidth.
     */
    var aspectRatioWH: Pair<Int, Int>? = null
    var text: String = ""
    /**
     * Applied with COMPLEX_UNIT_PX in bind, so this holds a pixel size.
     */
    var textSizePx: Float = getDp(18f)
    var textAllCaps: Boolean = false
    var textAligment = Gravity.CENTER
    var textColorRes: Int = R.color.white
    @ColorRes
    var textBackgroundColorRes: Int = R.color.colorAccent
    @ColorRes
    var backgroundColorRes: Int? = null
    var gravity = Gravity.LEFT
    var typeface: Typeface? = null
    var scaleType : ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    var maxWidthPx: Int? = null
    var widthPx: Int = 0
    var heightPx: Int = 0
    var lastWidget: BlockImageWidget? = null
    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null
    var linkColor: Int = R.color.white
    var maxPixelRatio: Int? = null



    override fun getViewLayoutId(): Int {
        return R.layout.widget_block_image
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.findViewById<ImageView>(R.id.photo).scaleType = scaleType
        // A pair of 16 and 9 gives dimensionRatio "16:9" and a maximum width of 16; with no pair
        // the photo is set to match parent width and wrap its height.
        this.aspectRatioWH?.let {
            val params = holder.itemView.findViewById<ImageView>(R.id.photo).layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintMaxWidth = it.first
            params.dimensionRatio = "${it.first}:${it.second}"
            holder.itemView.findViewById<ImageView>(R.id.photo).layoutParams = params
        } ?: run {
            holder.itemView.findViewById<ImageView>(R.id.photo).layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            holder.itemView.findViewById<ImageView>(R.id.photo).layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }




        // A non-null drawableRes is used and url is ignored; the URL path asks Glide for the
        // image's original size rather than the view's size.
        if (this.drawableRes != null) {
            GlideUtils.load(this.drawableRes!!, holder.itemView.findViewById<ImageView>(R.id.photo), holder.itemView.findViewById<ProgressBar>(R.id.photoProgressBar), holder.itemView.context.applicationContext, false)
        } else {
            GlideUtils.loadImageToView(url, holder.itemView.findViewById<ImageView>(R.id.photo), holder.itemView.findViewById<ProgressBar>(R.id.photoProgressBar), null){
                override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            }
        }

        // There is no else branch, so a null value leaves the item's current background unchanged.
        backgroundColorRes?.let {
            holder.itemView.setBackgroundColor(holder.itemView.etColor(it))
        }

        // Empty text hides the caption with GONE so it takes no space; non-empty text sets every
        // caption property again on each bind.
        if (text.isNotEmpty()){
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).text = this.text
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizePx)
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).gravity = textAligment
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).setTextColor(holder.itemView.context.applicationContext.getETColor(textColorRes))
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).background = getETDrawable(holder.itemView.context.applicationContext, textBackgroundColorRes)
        }else{
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        }

        // Both branches set clickability and the listener, so a reused holder does not keep the
        // click behaviour of the widget bound to it before.
        if (this.onClickListener != null){
            holder.itemView.findViewById<LinearLayout>(R.id.contentLinearLayout).isClickable = true
            holder.itemView.findViewById<LinearLayout>(R.id.contentLinearLayout).setOnClickListener(this.onClickListener!!)
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.contentLinearLayout).isClickable = false
            holder.itemView.findViewById<LinearLayout>(R.id.contentLinearLayout).setOnClickListener(null)
        }
    }
}
