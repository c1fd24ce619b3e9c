/*
 * View shortcuts for colours and tinted drawables from the view's context, and for showing or
 * hiding the view.
 */
@file:JvmName("ViewUtilsKt")

package cz.jalmevel.et_kutils

import android.graphics.drawable.Drawable
import android.view.View

fun View.color(colorId: Int, alpha : Int = 100): Int {
    return ColorsUtils.getColor(context, colorId, alpha)
}

fun View.tintedDrawable(drawableId: Int, colorId: Int): Drawable? {
    return DrawableUtils.getTintedDrawable(context, drawableId, colorId)
}

fun View.visible(enable: Boolean) {
    // Hiding uses GONE, so the view also gives up its layout space.
    visibility = if (enable) View.VISIBLE else View.GONE
}
