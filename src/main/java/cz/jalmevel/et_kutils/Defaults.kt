/*
 * Mutable app-wide defaults for colour resource ids and padding that any caller can change at
 * runtime.
 */
package cz.jalmevel.et_kutils

import androidx.annotation.ColorRes

object Defaults {
    @ColorRes
    var textColor: Int = R.color.black

    @ColorRes
    var backgroundColor: Int = R.color.transparent


    var paddingTop = 10.dp
    var paddingRight = 10.dp
    var paddingLeft = 10.dp
    var paddingBottom = 10.dp
}
