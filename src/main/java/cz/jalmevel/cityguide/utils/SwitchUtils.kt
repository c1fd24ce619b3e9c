/*
 * Tints a SwitchCompat's thumb and its track with separate colors for the checked and the
 * unchecked state.
 */
package cz.jalmevel.cityguide.utils

import android.content.res.ColorStateList
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat

class SwitchUtils {

    companion object {

        fun tintSwitchCompat(switchCompat: SwitchCompat, fgOn: Int, fgOff: Int, bgOn: Int, bgOff: Int) {
            // A negated attribute means the state is absent, so row 0 matches unchecked; that is
            // why each color array lists the off color first.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )

            val foregroundColors = intArrayOf(fgOff, fgOn)
            val backgroundColors = intArrayOf(bgOff, bgOn)

            // DrawableCompat.wrap lets setTintList work on older API levels as well.
            DrawableCompat.setTintList(
                DrawableCompat.wrap(switchCompat.thumbDrawable),
                ColorStateList(states, foregroundColors)
            )

            DrawableCompat.setTintList(
                DrawableCompat.wrap(switchCompat.trackDrawable),
                ColorStateList(states, backgroundColors)
            )
        }
    }
}
