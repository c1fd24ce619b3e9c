package cz.jalmevel.et_kutils

/** dp -> px */
val Int.dp: Int get() = DisplayUtils.dpToPx(this)

/** dp -> px */
val Float.dp: Float get() = DisplayUtils.dpToPx(this)
