/*
 * Draws a bitmap onto a larger transparent canvas, with a blurred, semi-transparent black copy of
 * its shape behind it.
 */
package cz.jalmevel.et_kutils

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

object BitmapUtils {

    /** Vrati novou bitmapu s rozmazanym stinem kolem obrazku o polomeru [radiusPx]. */
    fun doShadow(src: Bitmap, radiusPx: Int): Bitmap {
        // The output grows by radiusPx on every side: a 100x50 source with radius 8 gives 116x66.
        val out = Bitmap.createBitmap(src.width + 2 * radiusPx, src.height + 2 * radiusPx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        // With radius 0 the shadow is skipped and the output is just the source at its own size.
        if (radiusPx > 0) {
            val paint = Paint().apply { maskFilter = BlurMaskFilter(radiusPx.toFloat(), BlurMaskFilter.Blur.NORMAL) }
            val shadow = src.extractAlpha(paint, null)
            // The shadow is drawn at x = r/2 and the image at (r, r), so with r = 8 the shadow
            // starts 4 px left of the image.
            canvas.drawBitmap(shadow, radiusPx / 2f, radiusPx.toFloat(), Paint().apply { color = Color.argb(96, 0, 0, 0) })
        }
        canvas.drawBitmap(src, radiusPx.toFloat(), radiusPx.toFloat(), null)
        return out
    }
}
