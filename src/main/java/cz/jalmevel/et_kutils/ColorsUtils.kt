/*
 * Derives colour ints by scaling the RGB channels of a colour, or the alpha of a resource colour,
 * by a percentage.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

object ColorsUtils {

    /** Ztmavi barvu o [percent] procent. */
    @ColorInt
    fun darken(@ColorInt color: Int, percent: Int): Int {
        // f is the share that is kept: percent 20 gives 0.8, so red 200 becomes 160, and alpha is
        // unchanged.
        val f = (100 - percent) / 100f
        return Color.argb(Color.alpha(color), (Color.red(color) * f).toInt(), (Color.green(color) * f).toInt(), (Color.blue(color) * f).toInt())
    }

    /** Barva z resource s pruhlednosti [alpha] 0-100. */
    @ColorInt
    fun getColor(context: Context, @ColorRes colorId: Int, alpha: Int): Int {
        val color = context.getETColor(colorId)
        // Alpha is scaled, not replaced: an opaque colour (255) with alpha 50 gives 255*50/100 =
        // 127 by integer division.
        return Color.argb(Color.alpha(color) * alpha / 100, Color.red(color), Color.green(color), Color.blue(color))
    }
}
