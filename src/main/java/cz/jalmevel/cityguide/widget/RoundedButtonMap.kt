/*
 * Draws a single configurable button: text, text colour, typeface style, size, and on newer
 * platforms a rounded, stroked background with an optional ripple. The public fields must be set
 * before bind, which applies them to the button in the item view. bind also stores the holder, and
 * buttonEnable uses that holder, so enabling or disabling has no effect until bind has run. Clicks
 * are routed to the inner button rather than to the row view.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Typeface
import android.os.Build
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import android.graphics.drawable.GradientDrawable
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.DrawableUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class RoundedButtonMap : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    private val viewLayoutId = R.layout.widget_rounded_button_map
    override fun getViewLayoutId(): Int = viewLayoutId

    var text = ""

    var textColorRes = R.color.white

    /**
     * A value of 0 gives no visible border.
     */
    var strokeWidthPx = 0

    /**
     * Either a pixel size or a LayoutParams constant such as WRAP_CONTENT; it is copied straight
     * into the button's layout params.
     */
    var widthPx = ViewGroup.LayoutParams.WRAP_CONTENT

    var heightPx = ViewGroup.LayoutParams.WRAP_CONTENT

    var roundRadiusPx = getDp(20f)

    var strokeColorRes = R.color.colorAccent

    /**
     * When null the rounded shape has no fill colour, and the pre-Lollipop branch leaves the
     * default background.
     */
    var fillColor: Int? = null

    /**
     * A Typeface style constant, not a Typeface object; bind combines it with the button's current
     * font.
     */
    var typeface = Typeface.NORMAL

    var isEnable = true

    /**
     * Set in bind and read by buttonEnable; before bind it is null.
     */
    private var holder: MyDynamicWidget.DynamicViewHolder? = null

    fun getHolder(): MyDynamicWidget.DynamicViewHolder? {
        return holder
    }

    fun setHolder(holder: MyDynamicWidget.DynamicViewHolder?) {
        this.holder = holder
    }

    /**
     * Replaces the base row styling: it uses the background colour resource or the default, and it
     * pads each side from its field or a default.
     */
    override fun bindDefault(holder: MyDynamicWidget.DynamicViewHolder) {

        holder.itemView.setBackgroundColor(
            AppCompatResources.getColorStateList(
                holder.itemView.context,
                bgColorRes ?: Defaults.backgroundColor
            ).defaultColor
        )

        holder.itemView.setPadding(
            paddingLeftPx ?: Defaults.paddingLeft,
            paddingTopPx ?: Defaults.paddingTop,
            paddingRightPx ?: Defaults.paddingTop,
            paddingBottomPx ?: Defaults.paddingBottom
        )
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        // Must come before buttonEnable below, which finds the button through this holder.
        this.holder = holder

        val view = holder.itemView

        view.findViewById<AppCompatButton>(R.id.button).text = text
        // Passing the button's own typeface keeps its font family and changes only the style, for
        // example bold.
        view.findViewById<AppCompatButton>(R.id.button).setTypeface(view.findViewById<AppCompatButton>(R.id.button).typeface, typeface)

        view.findViewById<AppCompatButton>(R.id.button)
                .setTextColor(view.context.getETColor(textColorRes))

        view.findViewById<AppCompatButton>(R.id.button)
                .setOnClickListener(onClickListener)
        // Writes into the existing layout params without calling setLayoutParams.
        view.findViewById<AppCompatButton>(R.id.button)
            .layoutParams.height = heightPx
        view.findViewById<AppCompatButton>(R.id.button)
            .layoutParams.width = widthPx

        // Removes any listener from the row and makes it non-clickable, so taps are handled only
        // by the inner button.
        view.setOnClickListener(null)
        view.isClickable = false

        // Reapplies the stored state to this view, so a recycled view does not keep an alpha or
        // enabled state from an earlier bind.
        buttonEnable(isEnable)

        // Before Lollipop only a flat fill colour is applied: no rounded corners, no stroke and no
        // ripple.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fillColor?.let {
                view.findViewById<AppCompatButton>(R.id.button).setBackgroundColor(it)
            }
        } else {
            // Create rounded shape
            val shape = GradientDrawable()

            fillColor?.let {
                shape.setColor(it)
            }

            shape.cornerRadius = roundRadiusPx

            // 'Create' border (stroke)
            shape.setStroke(strokeWidthPx, view.context.getETColor(strokeColorRes))

            // The ripple wraps the shape only when the button is clickable, so non-clickable
            // buttons show no press feedback.
            if (onClickListener != null) {
                view.findViewById<AppCompatButton>(R.id.button).background =
                        DrawableUtils.getRippleDrawable(appContext.getETColor(
                                R.color.ripple), shape)
            } else {
                view.findViewById<AppCompatButton>(R.id.button).background = shape
            }
        }
    }

    /**
     * Updates isEnable only when a holder exists, so a call made before bind is not remembered.
     */
    fun buttonEnable(enable: Boolean) {
        holder?.let { h ->
            h.itemView?.let { view ->
                isEnable = enable
                view.findViewById<AppCompatButton>(R.id.button)?.setEnabled(isEnable)
                if (isEnable) {
                    view.findViewById<AppCompatButton>(R.id.button)?.setAlpha(1f)
                } else {
                    // The disabled button is drawn at a quarter opacity, while an enabled one is
                    // drawn fully opaque.
                    view.findViewById<AppCompatButton>(R.id.button)?.setAlpha(.25f)
                }
            }
        }
    }
}
