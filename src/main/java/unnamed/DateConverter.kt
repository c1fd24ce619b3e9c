package unnamed

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class DateConverter {

    companion object {
        /**
         * Each helper below sets its time before reading any field, so no value carries over from
         * one call to the next.
         */
        val calendar = GregorianCalendar.getInstance()

        private fun dateFormatter(format: String?): SimpleDateFormat {
            // A new formatter per call. The Czech locale makes E and EEEE print Czech day names. A
            // null format falls back to dayLong.
            return SimpleDateFormat(format ?: Format.dayLong, Locale("cs","CZ"))
        }

        private fun string(date: Date?, format: String): String? {
            // A null date gives null, which the time helpers use to detect a missing side.
            return if(date != null) dateFormatter(format).format(date) else null
        }

        /**
         * Metoda vrací řetězec pro datum.
         * @param startDate Datum startu akce.
         * @param endDate Datum konce akce.
         */
        private fun shortStringWithTime(startDate: Date?, endDate: Date?): String {
            // The returns inside these inline lambdas leave the whole function, so the run branch
            // below is reached only when startDate is null.
            startDate?.let {s->
                endDate?.let { e ->
                    //start a end date nejsou null
                    if(s.isSameDayAs(e)) {
                        return "${shortDateString(s)} ${shortTimeString(s, e)}"
                    }
                    else {
                        val start = shortDateString(s)
                        val end = shortDateString(e)
                        // Different days: the first date with the time span, then "trvá do" and
                        // the end date without any time.
                        return "$start ${shortTimeString(s, e)}, ${Format.lastsTo} $end"
                    }
                }
                //Zadan pouze start, jedna se o licou akci
                return "${shortDateString(s)} ${shortTimeString(s, null)}"
            } ?: run {
                //Neni zadan start
                endDate?.let {e ->
                    //Zadan pouze konec, jedna se o licou akci
                    return "${shortDateString(e)} ${shortTimeString(null, e)}"
                }
            }
            //Nebyl zadan konec ani start
            return "Neznámé datum"
        }

        /**
         * Metoda vrací řetězec pro datum.
         * @param startDate Datum startu akce.
         * @param endDate Datum konce akce.
         */
        private fun longStringWithTime(startDate: Date?, endDate: Date?): String {
            startDate?.let {s->
                endDate?.let { e ->
                    //start a end date nejsou null
                    if(s.isSameDayAs(e)) {
                        return "${longDateString(s)} ${longTimeString(s, e)}"
                    }
                    else {
                        val start = longDateString(s)
                        val end = longDateString(e)
                        // Different days: both dates, then the time that holds on each day, e.g.
                        // "X až Y vždy od 9:00 do 17:00".
                        return "$start ${Format.until} $end ${Format.always} ${longTimeString(s, e)}"
                    }
                }
                //Zadan pouze start, jedna se o licou akci
                return "${longDateString(s)} ${longTimeString(s, null)}"
            } ?: run {
                //Neni zadan start
                endDate?.let {e ->
                    //Zadan pouze konec, jedna se o licou akci
                    return "${longDateString(e)} ${longTimeString(null, e)}"
                }
            }
            //Nebyl zadan konec ani start
            return "Neznámé datum"
        }

        /**
         * Dlouhy format datumu.
         */
        private fun longString(startDate: Date?, endDate: Date?): String {

            startDate?.let { s ->
                endDate?.let { e ->
                    //start a end date nejsou null
                    if(s.isSameDayAs(e)) {
                        return longDateString(s)
                    }
                    //Vic dni
                    return "${longDateString(s)} ${Format.until} ${longDateString(e)}"
                }
                //Zadan pouze start, jedna se o licou akci
                return longDateString(s)
            } ?: run {
                //Neni zadan start
                endDate?.let { e ->
                    //Zadan pouze konec, jedna se o licou akci
                    return longDateString(e)
                }
            }
            return "Neznámé datum"
        }

        /**
         * Retezec pro spojite akce s casem.
         */
        private fun longContinuousStringWithTime(startDate: Date?, endDate: Date?): String {
            startDate?.let { s ->
                endDate?.let {e ->
                    val start = longDateString(s)
                    val end = longDateString(e)
                    // Each side gets its own time, so a side at 0:00 or 23:59 reads "po celý den"
                    // instead of a time.
                    return "$start ${longTimeString(s, null)} ${Format.until} $end ${longTimeString(null, e)}"
                }
            }
            // Also returned when only one of the two dates is given.
            return  "Neznámé datum"
        }

        /**
         * Retezec pro spojite akce s casem.
         */
        private fun shortContinuousStringWithTime(startDate: Date?, endDate: Date?): String {
            startDate?.let { s ->
                endDate?.let {e ->
                    val start = shortDateString(s)
                    val end = shortDateString(e)
                    // Uses the long time form, so times read "od 9:00" and "do 17:00", not
                    // "9:00-17:00".
                    return "$start ${longTimeString(s, null)} ${Format.until} $end ${longTimeString(null, e)}"
                }
            }
            // Also returned when only one of the two dates is given.
            return  "Neznámé datum"
        }

        /**
         * Metoda vraci nazev dne a den v mesici, pro krajni dny (dnes, zítra) pouze tyto retezce.
         * @param date Datum, ktery se formatuje do stringu.
         */
        private fun shortDateString(date: Date): String {
            // Compared with the current time, so the same date gives different text on different
            // days.
            if(date.isToday()) //Add 0 pro dnesek
                return Format.today
            if(date.isTomorrow())//Add 1 den pro zitrek
                return Format.tomorrow
            // No year in the short form.
            return dateFormatter(Format.dayShort).format(date)
        }

        /**
         * Metoda vraci dlouhy nazev dne, den v mesici a rok, pro krajni dny (dnes, zítra) pouze tyto retezce navic po kterych nasleduje datum.
         * @param date Datum, ktery se formatuje do stringu.
         */
        private fun longDateString(date: Date): String {
            if(date.isToday()) //Add 0 pro dnesek
                // In the long form, today and tomorrow still carry the numeric date. Only the
                // short form drops it.
                return "${Format.today} ${dateFormatter(Format.dayLong).format(date)}"
            if(date.isTomorrow())//Add 1 den pro zitrek
                return "${Format.tomorrow} ${dateFormatter(Format.dayLong).format(date)}"
            return dateFormatter(Format.dayLongWithDayName).format(date)
        }

        /**
         * Vraci retezec s casem akce ("od", "do").
         * Metoda vraci "po cely den", pokud akce zacina i konci o pulnoci.
         */
        private fun longTimeString(startDate: Date?, endDate: Date?): String {
            val start = string(startDate, Format.time)
            if(start != null) {
                val end = string(endDate, Format.time)
                if(end != null) {
                    // The !! cannot fail, because string returns non-null only for a non-null
                    // date.
                    if(startDate!!.isMidnight()) {
                        if(endDate!!.isMidnight()) {
                            // Both sides at 0:00 or 23:59 mean the whole day. A single side at
                            // midnight is dropped from the text.
                            return Format.wholeDay
                        }
                        return "${Format.to} $end"
                    }
                    if(endDate!!.isMidnight()) {
                        return "${Format.from} $start"
                    }
                    return "${Format.from} $start ${Format.to} $end"
                }
                //Zadan pouze start
                if(startDate!!.isMidnight()) {
                    //Muzu prpustit, co kdyz je to soucast vice dnu T_T
                    return Format.wholeDay
                }
                return "${Format.from} $start"
            } else {
                val end = string(endDate, Format.time)
                if(end != null) {
                    //Zadan pouze konec
                    if(endDate!!.isMidnight())
                        return Format.wholeDay
                    return "${Format.to} $end"
                }
            }
            return ""
        }

        /**
         * Vraci kratky retezec s casem akce ("H:mm-H:mm").
         * Metoda vraci "po cely den", pokud akce zacina i konci o pulnoci.
         */
        private fun shortTimeString(startDate: Date?, endDate: Date?): String {
            val start = string(startDate, Format.time)
            if(start != null) {
                val end = string(endDate, Format.time)
                if(end != null) {
                    if(startDate!!.isMidnight()) {
                        if(endDate!!.isMidnight())
                            return Format.wholeDay
                        return "${Format.to} $end"
                    }
                    if(endDate!!.isMidnight())
                        return "${Format.from} $start"
                    else if(start != end) {
                        return "$start-$end"
                    } else {
                        return start
                    }
                }
                //Zadan pouze start
                if(startDate!!.isMidnight()) {
                    //Muzu prpustit, co kdyz je to soucast vice dnu T_T
                    return Format.wholeDay
                }
                return "${Format.from} $start"
            } else {
                //nebyl zadan start
                val end = string(endDate, Format.time)
                if(end != null) {
                    //Zadan pouze konec
                    if(endDate!!.isMidnight())
                        return Format.wholeDay
                    return "${Format.to} $end"
                }
                //ani start ani konec nejsou zadane, krajni pripad
                return ""
            }
        }

        /**
         * Pokud je datum near o addDays vetsi nez compareDate, vraci true.
         * @param date Datum, ktere se porovnava.
         * @param addDays Pocet dni zamerne porovnavaneho data.
         * @param compareDate Datum, k ktere [date] porovnavame.
         */
        @Deprecated("Pouzivej DateUtils z et-kutils")
        fun isDayAfter(date: Date, addDays: Int, compareDate: Date = Date()): Boolean{
            calendar.time = date
            val forthDay = calendar.get(Calendar.DAY_OF_YEAR)
            val forthYear = calendar.get(Calendar.YEAR)
            calendar.time = compareDate
            calendar.add(Calendar.DATE, addDays)
            val today = calendar.get(Calendar.DAY_OF_YEAR)
            val thisYear = calendar.get(Calendar.YEAR)
            // Only the calendar day is compared, not the time. Year is checked too because adding
            // days rolls over a year end: the last day of a year plus 1 gives day 1 of the next
            // year.
            return today == forthDay && forthYear == thisYear
        }
        /**
         * Metoda vrátí true pokud dny dostane rozdíl dvou dnů před daty jsou 3 a datumy jsou o půlnoci pro pokračující akce.
         */
        fun isContinuous(dates: List<cz.jalmevel.cityguide.preparator.Date>): Boolean {
            // Only a list of exactly three entries (first, middle, last) can qualify.
            if(dates.size != 3) {
                return false
            } else {
                // With size 3 firstOrNull is never null here; only the date fields may be.
                val firstDayStart = dates.firstOrNull()?.startDate
                val firstDayEnd = dates.firstOrNull()?.endDate
                val lastDayStart = dates.lastOrNull()?.startDate
                val lastDayEnd = dates.lastOrNull()?.endDate
                val conStart = dates[1].startDate
                val conEnd = dates[1].endDate

                if(firstDayStart != null && firstDayEnd != null
                        && lastDayStart != null && lastDayEnd != null
                        && conStart != null && conEnd != null) {
                    // At least one inner boundary must be at 0:00 or 23:59. The middle entry must
                    // then start on the day after the first start and end on the day before the
                    // last end.
                    if(firstDayEnd.isMidnight() || conStart.isMidnight() || conEnd.isMidnight() || lastDayStart.isMidnight()) {
                        val firstDayPlusOne = addXdays(firstDayStart, 1)
                        val lastDayMinusOne = addXdays(lastDayEnd, -1)

                        if (conStart.isSameDayAs(firstDayPlusOne) && conEnd.isSameDayAs(lastDayMinusOne)) {
                            return true
                        }
                    }
                }
                return false
            }
        }

       /**
         * Získá kompresní datum ze spojitého data.
         */
        fun compressedContinuous(dates: List<cz.jalmevel.cityguide.preparator.Date>): List<Date>? {
            // The middle entry is not read and continuity is not checked; the result holds only
            // the first start and the last end.
            return if(dates.size != 3) {
                null
            } else {
                var array: ArrayList<Date> = ArrayList()
                val startDate = dates.firstOrNull()?.startDate
                val endDate = dates.lastOrNull()?.endDate
                if(startDate != null && endDate != null) {
                    array.add(startDate)
                    array.add(endDate)
                    array
                } else {
                    null
                }
            }
        }

        /**
         * Převádí data na display text.
         */
        fun string(startDate: Date?, endDate: Date?, format: DateFormat = DateFormat.shortWithTime): String {
            // Exhaustive when over the enum: a new DateFormat entry fails to compile until it gets
            // a branch here.
            return when(format) {
                DateFormat.longWithTime -> longStringWithTime(startDate, endDate)
                DateFormat.longWithTimeContinuous -> longContinuousStringWithTime(startDate, endDate)
                DateFormat.shortWithTime -> shortStringWithTime(startDate, endDate)
                DateFormat.shortWithTimeContinuous -> shortContinuousStringWithTime(startDate, endDate)
                DateFormat.releaseDate -> longString(startDate, endDate)
            }
        }

        @Deprecated("Pouzivej DateUtils z et-kutils")
        fun addXdays(date: Date, addDays: Int): Date {
            calendar.time = date
            // Adding to Calendar.DATE rolls over month and year ends. A negative addDays goes
            // back.
            calendar.add(Calendar.DATE, addDays)
            return calendar.time
        }

        /**
         * Za pulnoc se povazuje 0:00 i 23:59.
         */
        @Deprecated("Pouzivej DateUtils z et-kutils")
        fun isStartOrEndOfDay(date: Date): Boolean {
            calendar.time = date
            val h = calendar.get(Calendar.HOUR_OF_DAY)
            val m = calendar.get(Calendar.MINUTE)
            // Both 0:00 and 23:59 count, so an end stored as 23:59 reads as end of day.
            return h == 0 && m == 0 || h == 23 && m == 59
        }

        /**
         * Vrátí Date z parametru s hodinami a minutami nastavenými na 0.
         * @param date Původní datum, ze kterého se získá čas 0:00 ve stejný den jako [date].
         */
        @Deprecated("Pouzivej DateUtils z et-kutils")
        fun getStartOfDay(date: Date): Date {
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            return calendar.time
        }
    }
    /**
     * Formáty výstupního textu pro datum.
     */
    enum class DateFormat {
        shortWithTime,
        shortWithTimeContinuous,
        longWithTime,
        longWithTimeContinuous,
        /**
         * Dates only, without any time.
         */
        releaseDate
    }
    /**
     * Literal texts and SimpleDateFormat patterns inserted verbatim into the output.
     */
    object Format {
        const val wholeDay = "po celý den"
        const val from = "od"
        const val to = "do"
        const val until = "až"
        const val lastsTo = "trvá do"
        const val always = "vždy"
        const val today = "dnes"
        const val tomorrow = "zítra"
        /**
         * d and M print no leading zeros.
         */
        const val dayLong = "d. M. yyyy"
        const val dayLongWithDayName = "EEEE d. M. yyyy"
        const val dayShort = "E d. M."
        /**
         * H prints no leading zero, so 9:05 rather than 09:05.
         */
        const val time = "H:mm"
    }
}
