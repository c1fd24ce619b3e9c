/*
 * Shows a sized image, with an optional subtitle, as one widget row. The base bindView calls
 * bindDefault first and then bind here. bind sizes the photo view from the public fields. It then
 * loads either a drawable resource through GlideUtils or the url through GlideApp, and fills or
 * hides the subtitle. Last, it sets or clears click handling on contentLinearLayout. The subtitle
 * and click state are written in both branches, so a recycled holder keeps neither. maxWidthPx and
 * backgroundColorRes are applied only when non-null, so earlier values stay on the view.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible

/**
 * Inherits id -1 and an empty idString from MyNoIdDynamicWidget.
 */
open class ImageWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override fun getViewLayoutId(): Int {
        return R.layout.widget_image
    }

    var backgroundColorRes: Int? = null
    var drawableRes: Int? = null
    var maxWidthPx: Int? = null
    var maxPixelRatio : Int? = null

    var url: String = ""

    /**
     * Raw pixels written straight into layoutParams.height; 200 is not converted from dp. widthPx
     * defaults to MATCH_PARENT.
     */
    open var heightPx: Int = 200
    open var widthPx: Int = ViewGroup.LayoutParams.MATCH_PARENT
    var text: String = ""

    var textColorRes = R.color.white
    var textBackgroundColorRes = R.color.colorAccent
    open var scaleType = ImageView.ScaleType.CENTER_CROP

    var linkColor = R.color.white
    /**
     * Converted once at construction with getDp. bind applies it with COMPLEX_UNIT_PX, so it is
     * not scaled a second time.
     */
    var textSizePx: Float = getDp(18f)

    /**
     * Applied as the subtitle TextView's gravity.
     */
    var textAligment = Gravity.CENTER
    var typeface: Typeface? = null
    var gravity = Gravity.LEFT
    var textAllCaps = false

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) = holder.itemView.run {
        findViewById<ImageView>(R.id.photo).scaleType = scaleType
        findViewById<ImageView>(R.id.photo).layoutParams.height = heightPx
        findViewById<ImageView>(R.id.photo).layoutParams.width = widthPx
        maxWidthPx?.apply {
            findViewById<ImageView>(R.id.photo).maxWidth = this
        }

        backgroundColorRes?.apply {
            setBackgroundColor(etColor(this))
        }

        // apply returns its non-null receiver, so the run branch executes only when drawableRes is
        // null.
        drawableRes?.apply {
            GlideUtils.load(
                this,
                findViewById<ImageView>(R.id.photo),
                findViewById<ProgressBar>(R.id.photoProgressBar),
                holder.itemView.context.applicationContext,
                true
            )
        }
            ?: run {
                // One placeholder covers loading, failed loads and a null model. The progress bar
                // is hidden at once because this path does not report progress.
                GlideApp
                    .with(appContext)
                    .load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(findViewById<ImageView>(R.id.photo))

                findViewById<ProgressBar>(R.id.photoProgressBar).visible(false)
            }


        // GONE rather than INVISIBLE, so an empty subtitle takes no space.
        if (text.isNotEmpty()) {
            findViewById<TextView>(R.id.subtitleTextView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.subtitleTextView).text = text
            findViewById<TextView>(R.id.subtitleTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            findViewById<TextView>(R.id.subtitleTextView).gravity = textAligment
            findViewById<TextView>(R.id.subtitleTextView)
                .setTextColor(holder.itemView.context.applicationContext.getETColor(textColorRes))
            findViewById<TextView>(R.id.subtitleTextView)
                .background = getETDrawable(holder.itemView.context.applicationContext, textBackgroundColorRes)
        } else {
            findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        }


        // Click handling lives on contentLinearLayout. bindDefault separately attaches the same
        // listener to the whole itemView when one is set.
        if (onClickListener != null) {
            findViewById<LinearLayout>(R.id.contentLinearLayout).isClickable = true
            findViewById<LinearLayout>(R.id.contentLinearLayout).setOnClickListener(onClickListener)
        } else {
            findViewById<LinearLayout>(R.id.contentLinearLayout).isClickable = false
            findViewById<LinearLayout>(R.id.contentLinearLayout).setOnClickListener(null)
        }
    }
}
