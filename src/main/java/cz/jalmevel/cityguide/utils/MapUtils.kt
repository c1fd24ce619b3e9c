/*
 * Builds map marker bitmaps in two ways. One way inflates a layout with a round thumbnail or icon
 * in a tinted frame, or text on a tinted pin, renders it offscreen through SymbolGenerator, and
 * adds a grey blurred outline with doHighlightImage. The other way draws a pie of container
 * colours, cuts it to the pin_container_final shape with maskingImage, outlines it, then trims
 * transparent borders with cropBitmapTransparency. Colours and drawables are resolved through
 * appContext, and no state is kept between calls.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETBitmap
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

class MapUtils{
    /**
     * One pie slice: an ARGB colour and a weight, where a slice's sweep is its weight's share of
     * the sum of all weights.
     */
    data class ContainerValue (var color: Int, var slice: Int)

    companion object {
        fun getBasicMarkerBitmap(context: Context, item: Item, iconUrl: String?, @ColorRes color: Int = R.color.colorPrimary): Bitmap {
            val mInflater: LayoutInflater = LayoutInflater.from(context)
            // The layout is inflated without a parent, so it is only measured and drawn offscreen,
            // never attached to a window.
            val view: View = mInflater.inflate(R.layout.marker_layout, null)


            // With no thumbnail, the icon from iconUrl is inset by c.iconMapInset (left, top,
            // right, bottom, each passed through getDp) so it sits inside the circle. A thumbnail
            // is shown without that padding.
            if (item.thumbnailPath?.value.isNullOrBlank()) {
                view.findViewById<CircleImageView>(R.id.imageThumb).setPadding(
                    getDp(c.iconMapInset[0]),
                    getDp(c.iconMapInset[1]),
                    getDp(c.iconMapInset[2]),
                    getDp(c.iconMapInset[3])
                )
                view.findViewById<CircleImageView>(R.id.imageThumb)
                    .setImageDrawable(
                            Icon(iconUrl).drawable
                    )
            } else {
                val img = PreparatorUtils.getImageToLoadByGlide(item.thumbnailPath?.value)
                // Only Bitmap and File results set an image; any other result leaves the view as
                // the layout defines it.
                when (img) {
                    is Bitmap -> {
                        view.findViewById<CircleImageView>(R.id.imageThumb)
                            .setImageBitmap(img)
                    }
                    is File -> {
                        view.findViewById<CircleImageView>(R.id.imageThumb)
                            .setImageBitmap(BitmapFactory.decodeFile(img.absolutePath))
                    }
                }
            }


            // The frame is tinted with the colour resource resolved against appContext, not the
            // context passed in.
            ImageViewCompat.setImageTintList(
                view.findViewById<AppCompatImageView>(R.id.markerFrame),
                ColorStateList.valueOf(
                    appContext.getETColor(
                        color
                    )
                )
            )

            // Rendering comes last because generate draws the view in whatever state it has at
            // that moment.
            return doHighlightImage(SymbolGenerator.generate(view))
        }

        fun getStringBitmap(
            context: Context,
            text: String,
            @ColorRes pinColorRes: Int = R.color.gray,
            @ColorRes textColorRes: Int = R.color.white
        ): Bitmap {
            val mInflater = LayoutInflater.from(context)
            val view = mInflater.inflate(R.layout.layout_text_pin, null)
            view.findViewById<TextView>(R.id.textView).text = text
            view.findViewById<TextView>(R.id.textView).setTextColor(appContext.getETColor(textColorRes))
            val pinWithText = view.findViewById<AppCompatImageView>(R.id.pinImageView)

            // The pin drawable is tinted with pinColorRes before rendering, and the text gets
            // textColorRes, so both colours are fixed in the bitmap.
            pinWithText.setImageDrawable(getETDrawable(appContext, R.drawable.pin_final, appContext.getETColor(pinColorRes)
            ))

            val bitmap = SymbolGenerator.generate(view)
            return doHighlightImage(bitmap)
        }

        /**
         * Returns a new bitmap the size of src with a grey halo behind it. extractAlpha with a
         * SOLID blur grows the alpha shape outward by getDp(2) pixels and reports a negative
         * offset for that growth, so the halo is drawn shifted up and left, and any halo beyond
         * dest's edges is clipped. src itself is not recycled.
         */
        fun doHighlightImage(src: Bitmap): Bitmap {
            val radius = 2f

            val dest: Bitmap =
                Bitmap.createBitmap(
                    src.width, src.height, Bitmap.Config.ARGB_8888
                )

            val canvas = Canvas(dest)

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // configure the Paint for the shadow
            val paint = Paint()
            paint.setMaskFilter(
                BlurMaskFilter(getDp(radius).toFloat(), BlurMaskFilter.Blur.SOLID)
            )

            // offset of the blurred alpha relative to the image
            val offset = IntArray(2)

            // create a blurred image from the source alpha
            val bitmap = src.extractAlpha(paint, offset)

            // fill that image with grey, making it a blurred
            // grey alpha-mask image
            val shadowPaint = Paint()
            shadowPaint.color = Color.GRAY

            canvas.drawBitmap(
                bitmap,
                offset[0].toFloat(),
                offset[1].toFloat(),
                shadowPaint
            )

            // The blurred alpha mask is used only by the draw above, so its memory is freed right
            // away.
            bitmap.recycle()

            // draw the original image on top of the shadow
            canvas.drawBitmap(src, 0f, 0f, null as Paint?)

            return dest
        }

        /**
         * Splits on single spaces, keeping order and duplicates. For example, "a  b" gives three
         * tokens, including an empty one, and each token is passed to getTypeByStr.
         */
        fun getContainersTypeFromStringValue(stringVal: String): ArrayList<ContainerType> {
            val res = ArrayList<ContainerType>()
            stringVal.split(" ")?.let {
                for (item in it) {
                    res.add(ContainerType.getTypeByStr(item))
                }
            }

            return res
        }

        /**
         * Every container gets weight 1, so n containers give n equal slices of 360/n degrees. For
         * example, three containers start at 0, 120 and 240 degrees, each sweeping 120, measured
         * clockwise from the right-hand side of the oval.
         */
        fun getContainerBitmap(containers: List<String>): Bitmap? {
            val items = ArrayList<ContainerValue>()

            for (cont in containers) {
                items.add(ContainerValue(ContainerType.getTypeByStr(cont).getColor(), 1))
            }

            val image = appContext.getETBitmap(R.drawable.pin_container_final)
            val output_image = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(output_image!!)

            // With an empty list, cnt stays 0, but no slice is drawn, so the image stays
            // transparent and the final crop returns null.
            var cnt = 0;
            for (item in items) {
                cnt += item.slice
            }

            val mPie = Paint()
            mPie.setAntiAlias(true)
            mPie.style = Paint.Style.STROKE
            mPie.strokeWidth = 1f
            // This overrides the STROKE set above, so slices are filled and also stroked with the
            // 1f width.
            mPie.style = Paint.Style.FILL_AND_STROKE

            var angle = 0f
            for (item in items) {
                mPie.setColor(item.color)

                val sweep = 360 / cnt.toFloat() * item.slice
                // The four-float drawArc overload exists only from API 21. Below that, no slice is
                // drawn and the result crops to null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawArc(
                        0f,
                        0f,
                        output_image.width.toFloat(),
                        output_image.height.toFloat(),
                        angle, sweep, true, mPie
                    )
                }
                angle += sweep
            }



            // The slices are first cut to the pin's alpha, then outlined, then trimmed, so the
            // caller must handle a null result.
            return cropBitmapTransparency(doHighlightImage(
                maskingImage(output_image, image)))
        }

        /**
         * Finds the bounding box of all pixels with alpha above 0 by reading every pixel once. For
         * example, a single opaque pixel at (3,5) gives a 1x1 bitmap taken from (3,5).
         */
        fun cropBitmapTransparency(sourceBitmap: Bitmap): Bitmap? {
            var minX = sourceBitmap.width
            var minY = sourceBitmap.height
            var maxX: Int = -1
            var maxY: Int = -1
            for (y in 0 until sourceBitmap.height) {
                for (x in 0 until sourceBitmap.width) {
                    // Shifting the ARGB int right by 24 and masking with 255 leaves the alpha
                    // byte.
                    val alpha: Int = sourceBitmap.getPixel(x, y) shr 24 and 255
                    if (alpha > 0) { // pixel is not 100% transparent
                        if (x < minX) minX = x
                        if (x > maxX) maxX = x
                        if (y < minY) minY = y
                        if (y > maxY) maxY = y
                    }
                }
            }
            // maxX and maxY stay at -1 only if no pixel had any alpha.
            if (maxX < minX || maxY < minY) return null // Bitmap is entirely transparent

            // crop bitmap to non-transparent area and return:
            return Bitmap.createBitmap(
                sourceBitmap,
                minX,
                minY,
                maxX - minX + 1,
                maxY - minY + 1
            )
        }

        /**
         * The result has the mask's size. DST_IN keeps the drawn source only where the mask is
         * opaque and scales its alpha by the mask's alpha, so any part of s outside the mask is
         * dropped.
         */
        private fun maskingImage(s: Bitmap, mask: Bitmap): Bitmap {
            // create a new bitmap with the mask's dimensions
            val result = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)

            // create our canvas to draw on
            val mCanvas = Canvas(result)

            // create our paint and drawing tools
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

            // draw our source image onto the canvas first
            mCanvas.drawBitmap(s, 0f, 0f, null)

            // draw the mask with the specified paint
            mCanvas.drawBitmap(mask, 0f, 0f, paint)

            // remove the xfer for our next pass
            paint.xfermode = null

            // return our resulting bitmap
            return result
        }

        object SymbolGenerator {

            /**
             * To generate a Bitmap from the passed-in view.
             *
             * @param view the view for conversion of a bitmap
             * @return the generated symbol
             */
            internal fun generate(view: View) : Bitmap {
                // UNSPECIFIED lets the view take its wanted size with no limit. layout() must
                // follow measure() before draw, or the view draws with no size. createBitmap
                // throws if either measured size is 0.
                val measureSpecification: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view.measure(measureSpecification, measureSpecification)

                val measuredWidth: Int = view.measuredWidth
                val measuredHeight: Int = view.measuredHeight

                view.layout(0, 0, measuredWidth, measuredHeight)

                val bitmap: Bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);

                // The bitmap starts transparent, so areas the view does not paint stay see-through
                // on the map.
                bitmap.eraseColor(Color.TRANSPARENT)

                val canvas: Canvas = Canvas(bitmap)
                view.draw(canvas)

                return bitmap
            }
        }
    }
}
