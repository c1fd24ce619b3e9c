/*
 * Extension functions that turn a nullable string into a Date, or a Date into a string, by handing
 * the pattern and locale to FormatterUtils.
 */
package cz.jalmevel.et_kutils

import java.util.Date
import java.util.Locale

fun String?.toDate(
    pattern: String,
    forceLocal: Locale = Locale.getDefault()
): Date? {
    return FormatterUtils.stringToDate(this, pattern, forceLocal)
}

fun Date?.toString(pattern: String, forceLocal: Locale = Locale.getDefault()
): String {
    return FormatterUtils.dateToString(this, pattern, forceLocal)
}
