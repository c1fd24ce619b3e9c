/*
 * Millisecond intervals used to limit beacon notifications.
 */
package cz.jalmevel.cityguide.utils

const val DIFF_15_MIN_MS: Int = 15 * 60 * 1000

/**
 * 900,000 × 96 = 86,400,000 ms, one day, which fits in Int.
 */
const val DIFF_DAY_MS: Int = DIFF_15_MIN_MS * 4 * 24
