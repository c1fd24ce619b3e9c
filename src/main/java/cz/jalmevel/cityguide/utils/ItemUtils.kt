/*
 * Builds a Czech subtitle telling when an item takes place. getRelevantDates first drops ranges
 * that are already over. getDateSubtitleString then reads the first and last remaining ranges in
 * list order and formats them with Czech day and time patterns, using "dnes" and "zítra" for today
 * and tomorrow. It returns null when nothing relevant remains or any needed start or end is
 * missing.
 */
package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.et_kutils.DateUtils
import cz.jalmevel.et_kutils.isSameOrAfter
import unnamed.isSameDayAs
import unnamed.isToday
import unnamed.isTomorrow
import java.text.SimpleDateFormat
import java.util.Locale

class ItemUtils {

    companion object {
        // Keeps dates that end in the future, or that have no end and start today or later
        fun getRelevantDates(itemDates: List<Date>?): List<Date>? {
            return itemDates?.filter { it.endDate?.after(java.util.Date()) == true
                    || it.endDate == null && it.startDate != null && with(DateUtils) { it.startDate!!.isSameOrAfter() } }
        }

        fun getDateSubtitleString(dates: List<Date>?): String? {

            // No sorting happens here, so first and last mean positions in the given list.
            val filteredDates = getRelevantDates(dates)
            val firstDate = filteredDates?.firstOrNull()
            val lastDate = filteredDates?.lastOrNull()
            val firstDateStart = firstDate?.startDate
            val firstDateEnd = firstDate?.endDate
            val lastDateStart = lastDate?.startDate
            val lastDateEnd = lastDate?.endDate
            // A range without an end can pass the filter but still makes the whole subtitle null
            // here.
            if (firstDate == null || lastDate == null || firstDateStart == null || firstDateEnd == null
                || lastDateStart == null || lastDateEnd == null) {
                return null
            }

            // "E" prints the abbreviated Czech weekday before the day and month.
            val dateFormatEnvelope = SimpleDateFormat("E d. M.", Locale("cs", "CZ"))
            val dateFormatTime = SimpleDateFormat("HH:mm", Locale("cs", "CZ"))
            val dateFormatDay = SimpleDateFormat("d. M.", Locale("cs", "CZ"))

            // Example: a single range today from 18:00 to 22:00 gives "dnes od 18:00 do 22:00".
            if (firstDateStart.isSameDayAs(firstDateEnd)) { // in single day

                val dayStr = if (firstDateStart.isToday())
                    "dnes "
                 else if (firstDateStart.isTomorrow())
                    "zítra "
                else
                    dateFormatEnvelope.format(firstDateStart) + " "

                val day1Str = "od ${dateFormatTime.format(firstDateStart)} do ${dateFormatTime.format(firstDateEnd)}"

                // The "trvá do" suffix appears only when the last range ends on a different day
                // than the first range starts.
                val day2Str = if (!firstDateStart.isSameDayAs(lastDateEnd))
                    ", trvá do ${dateFormatDay.format(lastDateEnd)}"
                else ""
                return dayStr + day1Str + day2Str
            }
            else { // Irregular (more days) events

                // Only the first range is shown in this branch; for example, today 10:00 until
                // tomorrow 16:00 gives "dnes v 10:00 do zítra v 16:00".
                val text1 = if (firstDateStart.isToday())
                    "dnes"
                else if (firstDateStart.isTomorrow())
                    "zítra"
                else
                    dateFormatEnvelope.format(firstDateStart)

                val text2 = " v ${dateFormatTime.format(firstDateStart)} do "

                val text3 = if (firstDateEnd.isToday())
                    "dnes"
                else if (firstDateEnd.isTomorrow())
                    "zítra"
                else
                    dateFormatEnvelope.format(firstDateEnd)

                val text4 = " v ${dateFormatTime.format(firstDateEnd)}"

                return "$text1$text2$text3$text4"
            }
        }

    }

}
