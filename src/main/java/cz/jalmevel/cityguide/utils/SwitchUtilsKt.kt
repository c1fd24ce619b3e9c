/*
 * Tints a switch with app defaults: the primary color for the checked thumb, a fixed gray for the
 * unchecked thumb, and the gray background color for the track in both states, all handed to
 * SwitchUtils.
 */
@file:JvmName("SwitchUtilsKt")

package cz.jalmevel.cityguide.utils

import android.graphics.Color
import androidx.appcompat.widget.SwitchCompat
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

fun SwitchCompat.tint(fgOn: Int = appContext.getETColor(R.color.primaryEtColor),
                      fgOff: Int = Color.parseColor("#5F6A6C"),
                      bgOn: Int = appContext.getETColor(R.color.gray_background),
                      bgOff: Int = appContext.getETColor(R.color.gray_background)) {
    SwitchUtils.tintSwitchCompat(this, fgOn, fgOff, bgOn, bgOff)
}
