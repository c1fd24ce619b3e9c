/*
 * Configures one button inside a dynamic widget layout. Callers set the public properties and the
 * three color setters first; bind then copies those values onto the R.id.button view of the
 * holder's item view. Each color setter turns its inputs into one color int that bind reads. bind
 * also keeps the button in buttonL, so buttonEnable can change the enabled state and alpha of the
 * bound view later. Before any bind, buttonEnable only records isEnable, and bind then applies it.
 * The text is parsed as HTML.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

@Deprecated("radeji nepouzivat s vektorovymi obrazky to nefunguje dobre")
open class ButtonWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override fun getViewLayoutId(): Int =
        R.layout.widget_btn


    //Č. 3: je šířka: wrap_parent = -2, match_parent = -1, jinak číslo v px
    var widthPx: Int = ViewGroup.LayoutParams.MATCH_PARENT

    //Č. 4: je výška: wrap_parent = -2, match_parent = -1, jinak číslo v px
    var heightPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    //Č. 5: text
    var text: String = ""

    //Č. 6: barva pozadí
    var backgroundColorRes = R.color.transparent

    /**
     * These raw inputs are written only by setTextColor. bind reads only the resolved textColor.
     */
    @ColorRes
    var textColorRes: Int? = null
    @ColorInt
    var textColor: Int? = null
    var textColorHex: String? = null

    //Č. 7: text left/right vertical gravity
    var gravity: Int = Gravity.LEFT

    //Č. 8: typ fontu pro button
    var typeFace: Int = Typeface.BOLD

    //Č. 9: Odsazení btn text
    var paddingButtonLeftPx: Int = 0
    var paddingButtonTopPx: Int = 0
    var paddingButtonRightPx: Int = 0
    var paddungButtonBottomPx: Int = 0

    //Č. 10: Barva pozadí btn
    var backgroundButtonColorRes: Int = R.color.transparent

    //Č. 11 - 13: drawable for left/right button
    @DrawableRes
    var drawableLeft: Int? = null
    /**
     * The raw inputs for the left drawable color. Only the resolved drawableLeftColor is passed to
     * VectorUtils in bind.
     */
    @ColorRes
    var drawableLeftColorRes: Int? = null
    @ColorInt
    var drawableLeftColor: Int? = null
    var drawableLeftColorHex: String? = null

    @DrawableRes
    var drawableRight: Int? = null
    @ColorRes
    var drawableRightColorRes: Int? = null
    @ColorInt
    var drawableRightColor: Int? = null
    var drawableRightColorHex: String? = null

    //Č. 13: Velikost paddingu (px)
    var paddingDrawablePx: Int = 0

    //Č. 14: Disable/Enable click button
    var isEnable = true

    /**
     * Priority: an explicit int wins, then a resource via getETColor, then a hex string via
     * Color.parseColor, which throws IllegalArgumentException on an unknown format. For example,
     * setTextColor(textColorHex = "#FF0000") stores 0xFFFF0000. All three raw fields are
     * overwritten, so a call with no arguments leaves textColor null.
     */
    fun setTextColor(@ColorRes textColorRes: Int? = null, textColorHex: String? = null, @ColorInt textColor: Int? = null) {
        this.textColor = textColor
        this.textColorRes = textColorRes
        this.textColorHex = textColorHex

        if (this.textColor == null) {
            this.textColor = if (this.textColorRes != null) {
                appContext.getETColor(this.textColorRes!!)
            } else {
                if(textColorHex != null) {
                    Color.parseColor(textColorHex)
                } else {
                    null
                }
            }
        }



    }

    /**
     * Same priority as setTextColor, but the resource is resolved with ContextCompat.getColor. A
     * null result reaches VectorUtils as the left drawable color.
     */
    fun setDrawableLeftColor(@ColorRes drawableLeftColorRes: Int? = null, drawableLeftColorHex: String? = null, @ColorInt drawableLeftColor: Int? = null) {
        this.drawableLeftColor = drawableLeftColor
        this.drawableLeftColorRes = drawableLeftColorRes
        this.drawableLeftColorHex = drawableLeftColorHex

        if (this.drawableLeftColor == null) {
            this.drawableLeftColor = if (this.drawableLeftColorRes != null) {
                ContextCompat.getColor(appContext, this.drawableLeftColorRes!!)
            } else {
                if (drawableLeftColorHex != null) {
                    Color.parseColor(this.drawableLeftColorHex)
                } else {
                    null
                }
            }
        }

    }

    /**
     * Mirrors setDrawableLeftColor for the right drawable.
     */
    fun setDrawableRightColor(@ColorRes drawableRightColorRes: Int? = null, drawableRightColorHex: String? = null, @ColorInt drawableRightColor: Int? = null) {
        this.drawableRightColor = drawableRightColor
        this.drawableRightColorHex = drawableRightColorHex
        this.drawableRightColorRes = drawableRightColorRes

        if (this.drawableRightColor == null) {
            this.drawableRightColor = if (this.drawableRightColorRes != null) {
                ContextCompat.getColor(appContext, this.drawableRightColorRes!!)
            } else {
                if (drawableRightColorHex != null) {
                    Color.parseColor(this.drawableRightColorHex)
                } else {
                    null
                }
            }
        }
    }

    var widget: ButtonWidget? = null

    /**
     * Writes the stored properties onto the view on every call. When textColor is null, the
     * button's text color is left as it was.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        widget = this
        val itemView = holder.itemView

        itemView.setBackgroundColor(itemView.context.getETColor(backgroundColorRes))


        // API 24+ needs the flag form of Html.fromHtml; older APIs only have the one-argument
        // form. For example, "<b>OK</b>" renders bold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            itemView.findViewById<AppCompatButton>(R.id.button).text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            itemView.findViewById<AppCompatButton>(R.id.button).text = Html.fromHtml(text)
        }


        itemView.findViewById<AppCompatButton>(R.id.button).compoundDrawablePadding = paddingDrawablePx

        textColor?.let {
            itemView.findViewById<AppCompatButton>(R.id.button).setTextColor(it)
        }

        // Keeps the button for later buttonEnable calls, and re-applies any enabled state that was
        // set before this bind.
        buttonL = itemView.findViewById<AppCompatButton>(R.id.button)
        buttonEnable(isEnable)

        itemView.findViewById<AppCompatButton>(R.id.button).gravity = gravity

        // Clicks are handled by the button alone; any listener left on the item view is cleared.
        itemView.setOnClickListener(null)
        itemView.findViewById<AppCompatButton>(R.id.button).setOnClickListener(onClickListener)

        itemView.findViewById<AppCompatButton>(R.id.button).setBackgroundColor(itemView.context.getETColor(backgroundButtonColorRes))

        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(holder.itemView.context, itemView.findViewById<AppCompatButton>(R.id.button), drawableLeft, drawableLeftColor, drawableRight, drawableRightColor)

        // Only the height is changed. The cast throws ClassCastException unless the button's
        // layout params are FrameLayout.LayoutParams.
        itemView.findViewById<AppCompatButton>(R.id.button).layoutParams = (itemView.findViewById<AppCompatButton>(R.id.button).layoutParams as FrameLayout.LayoutParams).apply { height = heightPx }

        itemView.findViewById<AppCompatButton>(R.id.button).setPadding(paddingButtonLeftPx,paddingButtonTopPx,paddingButtonRightPx, paddungButtonBottomPx)

        // Keeps the current font family and applies only the style, such as Typeface.BOLD.
        itemView.findViewById<AppCompatButton>(R.id.button).setTypeface(Typeface.create(itemView.findViewById<AppCompatButton>(R.id.button).typeface, typeFace))

    }
    /**
     * Null until the first bind, so buttonEnable changes no view before then.
     */
    var buttonL: Button? = null
    /**
     * Disabled buttons are drawn at alpha 0.25 and enabled ones at full opacity. isEnable is
     * stored even when buttonL is null.
     */
    fun buttonEnable(enable: Boolean) {
        isEnable = enable
        buttonL?.isEnabled = enable

        if(isEnable) {
            buttonL?.alpha = 1f
        } else {
            buttonL?.alpha = 0.25f
        }
    }


}
