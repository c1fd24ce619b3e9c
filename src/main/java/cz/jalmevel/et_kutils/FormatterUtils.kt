/*
 * Formats Dates as strings and parses strings back with SimpleDateFormat patterns, most of them in
 * day-month-year order. Both methods share one formatter cache keyed by pattern plus locale. A
 * formatter is created on the first use of each pair and reused afterwards. The methods are
 * synchronized because neither the HashMap nor SimpleDateFormat is thread-safe.
 */
package cz.jalmevel.et_kutils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

object FormatterUtils {
    /**
     * The patterns use SimpleDateFormat letters: EEE is the short day name, EEEE the full day
     * name, MMM and MMMM the short and full month names, single M and d are unpadded, and H is
     * hours 0-23.
     */
    val FMT_DAY_SHORT_NAME = "EEE"
    val FMT_DAY_FULL_NAME = "EEEE"
    val FMT_MONTH_FULL_NAME = "MMMM"
    val FMT_DD_MM_YYYY = "dd.MM.yyyy"
    val FMT_DD_MMM_YYYY = "dd. MMM. yyyy"
    val FMT_D_MMM_YYYY = "d. MMM. yyyy"
    val FMT_D_MMM = "d. MMM."
    val FMT_DSN_DD_MM_YYYY = "EE dd.MM.yyyy"
    val FMT_DFN_DD_MM_YYYY = "EEEE dd.MM.yyyy"
    val FMT_DFN_DD_MMMM_YYYY = "EEEE dd.MMMM yyyy"
    val FMT_DD_MMMM_YYYY = "dd.MMMM yyyy"
    val FMT_DD_MMMM = "dd.MMMM"
    val FMT_D_MMMM = "d.MMMM"
    val FMT_HH_MM_SS = "HH:mm:ss"
    val FMT_HH_MM = "HH:mm"
    val FMT_H_MM = "H:mm"

    val FMT_EEEE_D_MMMM_YYYY_HH_MM = "EEEE d. MMMM yyyy HH:mm"
    val FMT_EEEE_DD_MMMM_YYYY_HH_MM = "EEEE dd. MMMM yyyy HH:mm"
    val FMT_EEEE_DD_MMMM_YYYY_H_MM = "EEEE dd. MMMM yyyy H:mm"

    val FMT_EEEE_DD_MMMM_YYYY_PIPE_H_MM = "EEEE dd. MMMM yyyy | H:mm"
    val FMT_EEEE_DD_MMMM_PIPE_H_MM = "EEEE dd. MMMM | H:mm"

    val FMT_EEEE_DD_MMMM_YYYY = "EEEE dd. MMMM yyyy"
    val FMT_EEEE_D_MMMM_YYYY = "EEEE d. MMMM yyyy"
    val FMT_EEEE_D_MMMM_YYYY_PIPE_H_MM = "EEEE d. MMMM yyyy | H:mm"
    val FMT_EEEE_D_MMM_YYYY = "EEEE d. MMM yyyy"
    val FMT_EEEE_D_MMM_YYYY_PIPE_H_MM = "EEEE d. MMM yyyy | H:mm"
    val FMT_EEEE_D_MMM = "EEEE d. MMM"
    val FMT_EEEE_D_MMM_PIPE_H_MM = "EEEE d. MMM | H:mm"
    val FMT_EEEE_D_MMMM_PIPE_H_MM = "EEEE d. MMMM | H:mm"

    val FMT_EEEE_DD_MMMM = "EEEE dd. MMMM"
    val FMT_EEEE_D_MMMM = "EEEE d. MMMM"

    val FMT_D_MMM_PIPE_H_MM = "d. MMM. | H:mm"
    val FMT_D_MMM_YYYY_PIPE_H_MM = "d. MMM. yyyy | H:mm"

    val FMT_DD_MMM_YYYY_HH_MM = "dd. MMM. yyyy HH:mm"

    val FMT_DD_MM_YYYY_HH_MM_SS = "dd.MM.yyyy HH:mm:ss"

    val FMT_EEEE_D_M_YYYY_HH_MM = "EEEE d.M.yyyy HH:mm"
    val FMT_D_M_YYYY_HH_MM = "d.M.yyyy HH:mm"

    val FMT_YYYY_MM_DD = "yyyy-MM-dd"

    val FMT_DD_M_YYYY = "dd.M.yyyy"

    val FMT_D_M_YYYY = "d. M. yyyy"
    val FMT_EEEE_D_M_YYYY = "EEEE d. M. yyyy"

    /**
     * The key is the pattern text followed by Locale.toString(), so "dd.MM.yyyy" with locale cs_CZ
     * gives "dd.MM.yyyycs_CZ". Entries are never removed, so the map grows with each distinct
     * pair.
     */
    val formaterHm by lazy { HashMap<String, SimpleDateFormat>() }

    @Synchronized
    fun dateToString(date: Date?, pattern: String, forceLocal: Locale = Locale.getDefault()): String = ""
        .apply {
            // A null date returns the empty string that the result is built on.
            if (date == null) return this

            this@apply.run {
                if (formaterHm.containsKey(pattern + forceLocal)) {
                    return formaterHm[pattern + forceLocal]?.run {
                        format(date) ?: return this@apply
                    } ?: this@apply // cached formatter missing

                } else {
                    // On a cache miss, the new formatter is stored before use so that later calls
                    // with the same pattern and locale reuse it.
                    return SimpleDateFormat(pattern, forceLocal)
                        .also { formaterHm[pattern + forceLocal] = it }
                        .run {
                            format(date) ?: return this@apply
                        }
                }
            }
        }

    @Synchronized
    fun stringToDate(
        dateStr: String?,
        pattern: String,
        forceLocal: Locale = Locale.getDefault()
    ): Date? =
        (if (dateStr == null)
            null
        else {
            // A null input yields null. Otherwise parse throws ParseException when the start of
            // the text does not match the pattern. Formatters are cached exactly as in
            // dateToString.
            if (formaterHm.containsKey(pattern + forceLocal)) {
                formaterHm[pattern + forceLocal]?.parse(dateStr)
            } else {
                SimpleDateFormat(pattern, forceLocal)
                    .apply { formaterHm[pattern + forceLocal] = this }
                    .parse(dateStr)
            }
        })
}
