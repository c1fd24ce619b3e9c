/*
 * Loads vector drawables, optionally tints them, and sets them as a TextView's compound drawables
 * in left, top, right, bottom order. Every convenience overload builds four-element resource and
 * tint arrays. Each then calls the five-argument method with deleteOriginals true, so any side
 * left at 0 loses its current drawable.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

object VectorUtils {

    fun setCompoundDrawablesWithIntrinsicBoundsTop(ctx: Context, tv: TextView, top: Int, tintTop: Int): Boolean {
        // All four tint slots get tintTop, but only the top slot has a resource, so only the top
        // drawable is tinted.
        return setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(0, top, 0, 0), intArrayOf(tintTop, tintTop, tintTop, tintTop), true)
    }

    fun setCompoundDrawablesWithIntrinsicBoundsRight(
            ctx: Context,
            tv: TextView,
            right: Int,
            tintRight: Int
    ): Boolean {
        return setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(0, 0, right, 0), intArrayOf(0, 0, tintRight, 0), true)
    }

    fun setCompoundDrawablesWithIntrinsicBoundsLeft(
            ctx: Context,
            tv: TextView,
            left: Int,
            tintLeft: Int
    ): Boolean {
        return setCompoundDrawablesWithIntrinsicBounds(ctx, tv, intArrayOf(left, 0, 0, 0), intArrayOf(tintLeft, 0, 0, 0), true)
    }

    fun setCompoundDrawablesWithIntrinsicBounds(ctx: Context, tv: TextView, left : Int?, tintLeft : Int?, right : Int?, tintRight : Int?) : Boolean {
        // A null resource or tint becomes 0, meaning no drawable or no tint for that side.
        return setCompoundDrawablesWithIntrinsicBounds(
                ctx,
                tv,
                intArrayOf(left ?: 0, 0, right ?: 0, 0),
                intArrayOf(tintLeft ?: 0, 0, tintRight ?: 0, 0),
                true
        )
    }

    fun setCompoundDrawablesWithIntrinsicBounds(
            ctx: Context,
            tv: TextView, drawableRes: IntArray, colorTints: IntArray
    ): Boolean {
        return setCompoundDrawablesWithIntrinsicBounds(ctx, tv, drawableRes, colorTints, true)
    }

    fun setCompoundDrawablesWithIntrinsicBounds(
            ctx: Context,
            tv: TextView,
            drawableRes: IntArray,
            colorTints: IntArray,
            deleteOriginals : Boolean
    ): Boolean {

        // The size check sits outside the try, so a wrong array length throws instead of returning
        // false.
        if (drawableRes.size != 4 || colorTints.size != 4)
            throw RuntimeException("Invalid size of arrays drawableRes and colorTints. lenght != 4")

        try {

            val d = arrayOfNulls<Drawable>(4)

            var oldDrawables = tv.compoundDrawables

            for (i in 0..3) {
                // Resource 0 marks a side with no new drawable. With deleteOriginals it is
                // cleared; otherwise the TextView's current drawable at that index is kept.
                if (drawableRes[i] == 0) {
                    if (deleteOriginals)
                        d[i] = null
                    else
                        d[i] = oldDrawables[i]
                } else {
                    val vectorDrawable = VectorDrawableCompat.create(
                            tv.resources, drawableRes[i],
                            tv.context.theme
                    )

                    // mutate lets the tint change this instance only, not other drawables built
                    // from the same resource. If create returns null, the null assertion throws
                    // and the catch turns that into false.
                    d[i] = vectorDrawable?.mutate()
                    d[i] = DrawableCompat.wrap(d[i]!!)

                    // A tint of 0 leaves the drawable untinted; SRC_IN keeps the drawable's shape
                    // and fills it with the tint colour.
                    if (colorTints[i] != 0) {
                        DrawableCompat.setTintMode(d[i]!!, PorterDuff.Mode.SRC_IN)
                        DrawableCompat.setTint(d[i]!!, colorTints[i])
                    }
                }
            }

            tv.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3])
        } catch (e: Exception) {
            return false
        }

        return true
    }

}
