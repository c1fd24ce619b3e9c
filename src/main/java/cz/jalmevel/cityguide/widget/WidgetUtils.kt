package cz.jalmevel.cityguide.widget

import android.view.View

import cz.jalmevel.cityguide.utils.ignoreEvidencniCislo
import cz.jalmevel.cityguide.utils.ignoreTituls

/** Padding from a config inset list in px: one value for all sides, else left, top, right, bottom. */
fun View.setPadding(insets: List<Int>) {
    val all = insets.firstOrNull() ?: 0
    // Missing entries fall back to the first value: [8] gives 8 on all sides, [8, 4] gives left 8,
    // top 4, right 8, bottom 8, and an empty list gives 0.
    setPadding(insets.getOrElse(0) { all }, insets.getOrElse(1) { all }, insets.getOrElse(2) { all }, insets.getOrElse(3) { all })
}

/** Initials of a name, titles and registration numbers left out ("Ing. Jan Novák, Ph.D." -> "JN"). */
fun String?.getInitials(): String =
    this?.ignoreTituls()?.ignoreEvidencniCislo()?.split(" ")?.filter { it.any(Char::isLetter) }
        ?.joinToString("") { it.first { c -> c.isLetter() }.toString() } ?: ""
