/*
 * Top-level wrappers that forward to the DisplayUtils companion, so conversions can be called as
 * plain functions or as extensions on numbers and Activity; they add no logic of their own.
 */
@file:JvmName("DisplayUtilsKt")

package cz.jalmevel.et_kutils

import android.app.Activity

/**
 * Returns the pixel value of a dp count via DisplayUtils.dpToPx.
 */
fun getDp(dp: Int) : Int{
    return DisplayUtils.dpToPx(dp)
}


fun getDp(dp: Float) : Float{
    return DisplayUtils.dpToPx(dp)
}


fun getDp(dp: Double) : Double{
    return DisplayUtils.dpToPx(dp)
}

/**
 * Returns the receiver unchanged, for values already in pixels.
 */
fun Int.getPx() : Int{
    return this
}

fun Float.getPx() : Float{
    return this
}

fun Double.getPx() : Double{
    return this
}


fun Int.getDpToPx() : Int{
    return DisplayUtils.dpToPx(this)
}


fun Float.getDpToPx() : Float{
    return DisplayUtils.dpToPx(this)
}


fun Double.getDpToPx() : Double{
    return DisplayUtils.dpToPx(this)
}



fun Int.getPxToDp() : Int{
    return DisplayUtils.pxToDp(this)
}


fun Float.getPxToDp() : Float{
    return DisplayUtils.pxToDp(this)
}


fun Double.getPxToDp() : Double{
    return DisplayUtils.pxToDp(this)
}

fun Int.getSpToPx() : Int{
    return DisplayUtils.spToPx(this)
}


fun Float.getSpToPx() : Float{
    return DisplayUtils.spToPx(this)
}


/**
 * Converts sp to px with scaledDensity via DisplayUtils.spToPx.
 */
fun Double.getPxToPx() : Double{
    return DisplayUtils.spToPx(this)
}


/**
 * Reads the Activity's default display through the deprecated DisplayUtils overload.
 */
fun Activity.getDispleyWidthPx(): Int {
    return DisplayUtils.getDisplayWidthPx(this)
}


fun Activity.getDispleyHeightPx(): Int {
    return DisplayUtils.getDisplayHeightPx(this)
}

fun Activity.getStatusBarHeight(): Int {
    return DisplayUtils.getStatusBarHeight(this)
}

fun Activity.hideSoftKeyboard() {
    return DisplayUtils.hideSoftKeyboard(this)
}
