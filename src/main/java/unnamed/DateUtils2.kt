package unnamed

import java.util.Date

/**
 * Metoda vrací, zda-li se daný datum nachází v dnešní den.
 */
fun Date.isToday(): Boolean {
    // Checked against the current time at each call.
    return DateConverter.isDayAfter(this, 0, Date())
}

fun Date.isTomorrow(): Boolean {
    return DateConverter.isDayAfter(this, 1, Date())
}

fun Date.isSameDayAs(date: Date): Boolean {
    return DateConverter.isDayAfter(this, 0, date)
}

fun Date.isMidnight(): Boolean {
    // Also true at 23:59 of any day.
    return DateConverter.isStartOrEndOfDay(this)
}

fun Date.startOfDay(): Date {
    return DateConverter.getStartOfDay(this)
}
