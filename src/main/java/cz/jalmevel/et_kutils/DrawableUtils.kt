/*
 * Builds drawables: a resource drawable tinted with a resource colour, and a ripple laid over
 * given content.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

object DrawableUtils {

    /**
     * Resolves the colour resource to an int, then delegates; the result is null when the drawable
     * cannot be loaded.
     */
    fun getTintedDrawable(context: Context, @DrawableRes drawableId: Int, @ColorRes colorId: Int): Drawable? =
        getETDrawable(context, drawableId, context.getETColor(colorId))

    /**
     * With a null mask, the ripple is bounded by the content drawable.
     */
    fun getRippleDrawable(@ColorInt rippleColor: Int, content: Drawable): Drawable =
        RippleDrawable(ColorStateList.valueOf(rippleColor), content, null)
}
