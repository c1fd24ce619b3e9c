/*
 * Builds Czech display strings for item dates and creates add-to-calendar intents. Lazily created
 * cs_CZ SimpleDateFormat instances and one Calendar are shared by every call. The main path is
 * getFormattedDate for a preparator Date. It joins a day label ("dnes", "zítra" or a short date),
 * a time or time range from getTimeString, and a ", trvá do" end-date suffix.
 */
package cz.jalmevel.cityguide.utils

import android.content.Intent
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.DateUtils
import cz.jalmevel.et_kutils.IntentUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class CityguideDateUtils {
    companion object {
        /**
         * The Czech locale gives Czech day names in the EEE and EEEE patterns.
         */
        internal val localeCz = Locale("cs", "CZ")

        private val fDEFAULT: SimpleDateFormat by lazy {
            SimpleDateFormat(
                DEFAULT,
                localeCz
            )
        }

        private val fDATE: SimpleDateFormat by lazy {
            SimpleDateFormat(
                DATE,
                localeCz
            )
        }

        private val fDATE_NUMBERS: SimpleDateFormat by lazy {
            SimpleDateFormat(
                DATE_NUMBERS,
                localeCz
            )
        }

        private val fTIME_ONLY_H: SimpleDateFormat by lazy {
            SimpleDateFormat(
                TIME_ONLY_H,
                localeCz
            )
        }

        private val fTIME: SimpleDateFormat by lazy {
            SimpleDateFormat(
                TIME,
                localeCz
            )
        }

        /**
         * getTimeString reuses this calendar to read hour and minute fields.
         */
        private val calendar = GregorianCalendar.getInstance()!!

        /**
         * A null date gives an empty side, e.g. " - " followed by only the end date.
         */
        fun getFormattedDateInterval(startDate: Date?, endDate: Date?): String {
            return getFormattedDate(startDate) + " - " + getFormattedDate(endDate)
        }

        fun getFormattedDate(date: Date?): String {
            if (date != null) {
                return fDEFAULT.format(date)
            }

            return ""
        }

        fun getFormattedDate(dates: List<cz.jalmevel.cityguide.preparator.Date>): String {
            // Only the first date of the list is shown.
            if (dates.isNullOrEmpty())
                return "Neznámé datum"

            return getFormattedDate(dates.first())
        }

        fun getFormattedDate(date: cz.jalmevel.cityguide.preparator.Date?): String {
            if (date?.startDate == null) {
                return "Neznámé datum"
            }

            // Today and tomorrow become words. Other days use DATE, e.g. "út 28. 4.".
            val dateStr = getNameForNamedDay(date.startDate!!) ?: fDATE.format(date.startDate!!)
            val timeStr = getTimeString(date.startDate!!, date.endDate)

            var end = ""

            // The end date is added only when DateUtils.isSame reports start and end as different.
            if (date.endDate != null && !DateUtils.isSame(date.startDate!!, date.endDate!!)) {
                end = ", trvá do ${fDATE_NUMBERS.format(date.endDate!!)}"
            }

            // A space is added only if dateStr lacks one. For "zítra" with 18:00–20:00 the result
            // is "zítra 18–20 hod.". When timeStr is empty the result ends with a space.
            return "${if (dateStr.last() != ' ') "$dateStr " else dateStr}${timeStr}${end}"
        }

        /**
         * With no end this returns the start as "H:mm". Otherwise it builds a range from the start
         * and end hours and minutes.
         */
        private fun getTimeString(start: Date, end: Date? = null): String {
            if (end == null) {
                calendar!!.time = start
                return fTIME!!.format(start)
            }

            var startHour = 0
            var startMinute = 0

            calendar!!.time = start
            startMinute = calendar!!.get(Calendar.MINUTE)
            startHour = calendar!!.get(Calendar.HOUR_OF_DAY)

            var endHour = 0
            var endMinute = 0

            calendar!!.time = end
            endMinute = calendar!!.get(Calendar.MINUTE)
            endHour = calendar!!.get(Calendar.HOUR_OF_DAY)

            var dateFormat = fTIME
            var timeEnd = ""

            // When both times are on the hour, only hours are shown with " hod.", e.g. "18–20
            // hod.".
            if (startMinute == 0 && endMinute == 0) {
                dateFormat = fTIME_ONLY_H!!
                timeEnd = " hod."
            }

            // Both ends on day boundaries is treated as all day, so no time is shown.
            if (DateUtils.isStartOrEndOfDay(start) && DateUtils.isStartOrEndOfDay(end)) {
                return ""
            }

            calendar!!.time = start
            var time1 = ""
            var suff = ""
            var pref = ""
            var time2 = ""

            // Equal start and end times give a single time.
            if (startMinute == endMinute && startHour == endHour) {
                time1 = dateFormat!!.format(start)
            } else {
                // A start on a day boundary gives "do " with the end time, e.g. "do 20:30".
                if (DateUtils.isStartOrEndOfDay(start)) {
                    pref = "do "
                } else {
                    time1 = dateFormat!!.format(start)
                    suff = "–"
                }

                calendar!!.time = end

                // An end on a day boundary gives "od " with the start time, e.g. "od 18:30". The
                // case where both ends are on boundaries has already returned.
                if (DateUtils.isStartOrEndOfDay(end)) {
                    pref = "od "
                    // Open-ended interval has no separator
                    suff = ""
                } else {
                    time2 = dateFormat!!.format(end)
                }
            }

            return "$pref$time1$suff$time2$timeEnd"
        }

        /**
         * Returns null for any other day, so the caller falls back to DATE.
         */
        private fun getNameForNamedDay(date: Date): String? {
            return if (android.text.format.DateUtils.isToday(date.time)) {
                "dnes"
            } else if (DateUtils.isTommorow(date)) {
                "zítra"
            } else {
                null
            }
        }

        /**
         * Returns null without a start date. A missing title becomes "Událost", and missing text
         * or place becomes empty.
         */
        fun addToCalIntent(item: ItemFull, date: cz.jalmevel.cityguide.preparator.Date): Intent? {
            if (date.startDate == null) return null

            return IntentUtils.addToCalendar(
                item.title ?: "Událost",
                date.startDate!!,
                date.endDate,
                item.text ?: "",
                item.place ?: ""
            )
        }
    }
}
