/*
 * Converts between dp, sp and pixels and reads display, status-bar and toolbar sizes, all as
 * static functions on the DisplayUtils companion. Most conversions read
 * Resources.getSystem().displayMetrics on each call, so they use the system-wide density rather
 * than any Context's configuration. The deprecated variants take a Context or Activity and read
 * its metrics instead. Each conversion has Int, Float and Double overloads, and the Int ones
 * truncate the scaled result toward zero. Keyboard helpers go through the given Activity's
 * InputMethodManager system service.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import kotlin.math.ceil

@Suppress("unused")
class DisplayUtils {


    companion object {
        /**
         * Vrati pocet sloupcu.
         */
        fun getNumberOfSpans(minWidthDp: Int, widgetPaddingLeftDp: Int, widgetPaddingRightDp: Int,
                             containerPaddingLeftDp: Int, containerPaddingRightDp: Int): Int {
            // Column width in px is the widget's minimum width plus both its paddings; spans is
            // how many such columns fit into the screen width minus the container paddings, using
            // Int division. Example at density 2: minWidth 100 with widget paddings 8 and 8 gives
            // 232 px; on a 1080 px screen with container paddings 16 and 16, width is 1016, and
            // 1016 / 232 = 4. If the column converts to 0 px, the division throws
            // ArithmeticException.
            val colVal: Int
            colVal = dpToPx(minWidthDp) + dpToPx(widgetPaddingLeftDp) + dpToPx(widgetPaddingRightDp)
            val spans: Int
            val es = Resources.getSystem()
            val width =
                    es.displayMetrics.widthPixels - dpToPx(containerPaddingLeftDp) - dpToPx(containerPaddingRightDp)
            spans = width / colVal
            return spans
        }

        /**
         * Dp to PX
         */
        fun dpToPx(dp: Int): Int {
            val es = Resources.getSystem()
            // Scales by density and truncates, e.g. 3 dp at density 2.625 is 7.875, returned as 7.
            return (dp * es.displayMetrics.density).toInt()
        }

        /**
         * Dp to PX
         */
        fun dpToPx(dp: Float): Float {
            val es = Resources.getSystem()
            return dp * es.displayMetrics.density
        }

        /**
         * Dp to PX
         */
        @Suppress("DEPRECATION")
        fun dpToPx(dp: Double): Double {
            val es = Resources.getSystem()
            return dp * es.displayMetrics.density
        }

        /**
         * Pixels to Dp
         */
        fun pxToDp(px: Int): Int {
            val es = Resources.getSystem()
            // Divides and truncates, so 7 px at density 2.625 is 2.67 and returns 2; a round trip
            // through dpToPx need not give back the original value.
            return (px / es.displayMetrics.density).toInt()
        }

        /**
         * Pixels to Dp
         */
        fun pxToDp(px: Float): Float {
            val es = Resources.getSystem()
            return px / es.displayMetrics.density
        }

        /**
         * Pixels to Dp
         */
        fun pxToDp(px: Double): Double {
            val es = Resources.getSystem()
            return px / es.displayMetrics.density
        }

        /**
         * Sp to PX *
         */
        fun spToPx(sp: Int): Int {
            val es = Resources.getSystem()
            // Uses scaledDensity, which also reflects the user's font scale, so sp and dp results
            // differ when that scale is not 1.
            return (sp * es.displayMetrics.scaledDensity).toInt()
        }

        /**
         * Sp to PX *
         */
        fun spToPx(sp: Float): Float {
            val es = Resources.getSystem()
            return sp * es.displayMetrics.scaledDensity
        }

        /**
         * Sp to PX *
         */
        @Suppress("DEPRECATION")
        fun spToPx(sp: Double): Double {
            val es = Resources.getSystem()
            return sp * es.displayMetrics.scaledDensity
        }


        /**
         * pixels to SP *
         */
        fun pxToSp(px: Int): Int {
            val es = Resources.getSystem()
            return (px / es.displayMetrics.scaledDensity).toInt()
        }

        /**
         * pixels to SP *
         */
        fun pxToSp(px: Float): Float {
            val es = Resources.getSystem()
            return px / es.displayMetrics.scaledDensity
        }

        /**
         * pixels to SP *
         */
        @Suppress("DEPRECATION")
        fun pxToSp(px: Double): Double {
            val es = Resources.getSystem()
            return px / es.displayMetrics.scaledDensity
        }

        /**
         * Převod jednotek
         */
        @Deprecated(message = "pozivej funkce uvedene vyse v displayUtils")
        fun convertPixelsToDp(px: Float, context: Context): Float {
            // densityDpi / 160 is the density factor; at 420 dpi, 42 px becomes 42 / 2.625 = 16
            // dp.
            return px / (context.resources.displayMetrics.densityDpi / 160f)
        }

        /**
         * Převod jednotek
         */
        @Deprecated(message = "pozivej funkce uvedene vyse v displayUtils")
        fun unitToPx(ctx: Context, value: Float, typedValueComplexUnit: Int): Float {
            val metrics = ctx.resources.displayMetrics
            // typedValueComplexUnit is one of TypedValue's COMPLEX_UNIT_* constants;
            // applyDimension scales value by the matching metric.
            return TypedValue.applyDimension(typedValueComplexUnit, value, metrics)
        }

        /**
         * Rozměry DisplayMetrics
         */
        @Deprecated(message = "Jsou zde i funkce bez Aktivity")
        fun getDisplayWidthPx(activity: Activity): Int {
            val metrics = DisplayMetrics()
            // Fills metrics from the Activity's default display, unlike the parameterless
            // overloads below, which read the system resources.
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            return metrics.widthPixels
        }

        /**
         * Rozměry DisplayMetrics
         */
        @Deprecated(message = "Jsou zde i funkce bez Aktivity")
        fun getDisplayHeightPx(activity: Activity): Int {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            return metrics.heightPixels
        }

        /**
         * Rozměry DisplayMetrics
         */
        fun getDisplayWidthPx(): Int {
            val es = Resources.getSystem()
            return es.displayMetrics.widthPixels
        }

        /**
         * Rozměry DisplayMetrics
         */
        fun getDisplayHeightPx(): Int {
            val es = Resources.getSystem()
            return es.displayMetrics.heightPixels
        }

        /**
         * Schová klávesnici do aktivity + fokusu
         */
        fun hideSoftKeyboard(ctx: Activity) {
            // Nothing happens when no view has focus, since the window token comes from the
            // focused view.
            val view = ctx.currentFocus
            if (view != null) {
                val imm = ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        /**
         * Show soft keyboard
         */
        fun showSoftKeyboard(ctx: Activity) {
            val imm = ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput flips the keyboard state, so it shows the keyboard only when it is
            // currently hidden.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        /**
         * Status bar height
         */
        fun getStatusBarHeight(context: Context): Int {
            val result: Int
            val res = context.resources
            // getIdentifier returns 0 when the platform has no such dimen, which selects the
            // fallback branch.
            val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId)
            } else {
                // Use Fallback size:
                val marshmallowMr1 = 23
                // The fallback is in dp and is converted with ceil, e.g. 24 dp at density 2.75 is
                // 66.0, giving 66 px.
                val size = if (Build.VERSION.SDK_INT >= marshmallowMr1) 24.0 else 25.0
                result = ceil(size * res.displayMetrics.density).toInt()
            }
            return result
        }

        /**
         * Vypocet vysky toolbaru
         */
        fun getToolbarHeight(activity: Activity): Int {
            val value = TypedValue()
            val returnValue: Int
            // With resolveRefs true, references are followed; this returns false when the theme
            // lacks the attribute, and the height is then 0.
            if (activity.theme.resolveAttribute(R.attr.actionBarSize, value, true)) {
                // Decodes the packed dimension in value.data and converts it to whole pixels using
                // the Activity's metrics.
                returnValue = TypedValue
                    .complexToDimensionPixelSize(value.data, activity.resources.displayMetrics)
            } else {
                returnValue = 0
            }
            return returnValue
        }
    }
}
