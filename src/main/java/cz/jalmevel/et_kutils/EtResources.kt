package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap

/** Barva (white-label "ET" barva) z resource. */
fun Context.getETColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

/** Barva z resource pres kontext aplikace. */
fun Any.etColor(@ColorRes color: Int): Int = appContext.getETColor(color)

/** Barva z resource jako hodnota barvy. */
fun EtColorRes(@ColorRes res: Int): Int = appContext.getETColor(res)

/** Barva z retezce #RRGGBB. */
fun EtColorHex(hex: String): Int = Color.parseColor(hex)

/** Drawable z resource (i barevny resource), volitelne obarveny [tint]. */
fun getETDrawable(context: Context, @DrawableRes res: Int, @ColorInt tint: Int? = null): Drawable? {
    // A resource that cannot be loaded gives null.
    val drawable = ContextCompat.getDrawable(context, res) ?: return null
    if (tint == null) return drawable
    // mutate() first, so the tint does not change other drawables loaded from the same resource,
    // which share state.
    return DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTint(it, tint) }
}

/** Drawable z resource pro view/widget. */
fun etDrawable(view: Any, @DrawableRes res: Int, @ColorInt tint: Int? = null): Drawable? =
    getETDrawable(appContext, res, tint)

/** Bitmapa vykreslena z (i vektoroveho) drawable. */
fun Context.getETBitmap(@DrawableRes res: Int): Bitmap = getETDrawable(this, res)!!.toBitmap()
