/*
 * Compares dates by calendar day only, reading year and day of year after optionally shifting the
 * first date by a number of days, and also shifts dates and checks or sets the time of day. Every
 * method works on one shared calendar held by the companion, and each one sets its time from its
 * argument before reading fields.
 */
package cz.jalmevel.et_kutils

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class DateUtils {

    companion object {

        /**
         * Shared by every method below. Each call overwrites its time, so values read from it are
         * only valid within that call.
         */
        private val calendar = GregorianCalendar.getInstance()

        enum class DateCompareMode { EQUAL, AFTER, BEFORE, AFTER_OR_EQUAL, BEFORE_OR_EQUAL }

        /**
         * Ignores hours and minutes. Year is compared first, then day of year. For example, day
         * 365 of one year shifted by one day becomes day 1 of the next year, which counts as AFTER
         * day 365 of the earlier year.
         */
        private fun compare(date: Date, addDays: Int, compareDate: Date, compareMode: DateCompareMode): Boolean {
            calendar.time = date
            // Adding days to the day of year also changes the year when the result crosses a year
            // boundary.
            calendar.add(Calendar.DAY_OF_YEAR, addDays)
            val day = calendar.get(Calendar.DAY_OF_YEAR)
            val year = calendar.get(Calendar.YEAR)
            calendar.time = compareDate
            val compareDay = calendar.get(Calendar.DAY_OF_YEAR)
            val compareYear = calendar.get(Calendar.YEAR)
            // Each branch returns false when its condition fails. Falling through to the end means
            // true.
            when (compareMode) {
                DateCompareMode.EQUAL -> if (!(year == compareYear && day == compareDay)) return false
                DateCompareMode.AFTER -> if ((year > compareYear || (year == compareYear && day > compareDay)).not()) return false
                DateCompareMode.AFTER_OR_EQUAL -> if ((year > compareYear || (year == compareYear && day >= compareDay)).not()) return false
                DateCompareMode.BEFORE -> if ((year < compareYear || (year == compareYear && day < compareDay)).not()) return false
                DateCompareMode.BEFORE_OR_EQUAL -> if ((year < compareYear || (year == compareYear && day <= compareDay)).not()) return false
            }
            return true
        }

        /**
         * When the compare date is left out, it is the current moment, so these calls test against
         * today.
         */
        fun isSame(date: Date, compareDate: Date = Date(), addDays: Int = 0) = compare(date, addDays, compareDate, DateCompareMode.EQUAL)
        fun isAfter(date: Date, compareDate: Date = Date(), addDays: Int = 0) = compare(date, addDays, compareDate, DateCompareMode.AFTER)
        fun isSameOrAfter(date: Date, compareDate: Date = Date(), addDays: Int = 0) = compare(date, addDays, compareDate, DateCompareMode.AFTER_OR_EQUAL)
        fun isBefore(date: Date, compareDate: Date = Date(), addDays: Int = 0) = compare(date, addDays, compareDate, DateCompareMode.BEFORE)
        fun isSameOrBefore(date: Date, compareDate: Date = Date(), addDays: Int = 0) = compare(date, addDays, compareDate, DateCompareMode.BEFORE_OR_EQUAL)

        /**
         * Shifts the date back one day and then tests it against today, so this is true when the
         * date falls on the day after today.
         */
        fun isTommorow(date: Date) = isSame(date, addDays = -1)

        /**
         * Keeps the time of day. Returns the calendar's new time rather than changing the
         * argument.
         */
        fun addXdays(date: Date, addDays: Int): Date {
            calendar.time = date
            calendar.add(Calendar.DAY_OF_YEAR, addDays)
            return calendar.time
        }

        /**
         * The seconds are not checked, so any time within the first minute or the last minute of
         * the day matches.
         */
        fun isStartOrEndOfDay(date: Date): Boolean {
            calendar.time = date
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            return (hour == 0 && minute == 0) || (hour == 23 && minute == 59)
        }

        /**
         * Only hour and minute are set to zero. The other fields come from the input date.
         */
        fun getStartOfDay(date: Date): Date {
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            return calendar.time
        }
    }
}
