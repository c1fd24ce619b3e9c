/*
 * SimpleDateFormat patterns used with the Czech locale.
 */
package cz.jalmevel.cityguide.utils

const val DEFAULT = "EEEE d. M. yyyy"

// Ut 28. 4.
const val DATE = "EEE d. M."

// 28. 4.
const val DATE_NUMBERS = "d. M."

/**
 * Hour of day without padding, e.g. "9".
 */
const val TIME_ONLY_H = "H"

const val TIME = "H:mm"
