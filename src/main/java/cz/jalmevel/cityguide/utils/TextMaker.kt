/*
 * Fills placeholder tokens in an item's subtitle with dates formatted by DateConverter. Each
 * overload trims the subtitle and returns an empty string for a null item or a null or blank
 * subtitle. Otherwise it handles only the first placeholder kind it finds, checking dates, then
 * release date, then distance. Text with no placeholder comes back trimmed.
 */
package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Item
import unnamed.DateConverter

class TextMaker {

    companion object {

        /**
         * The backslash keeps the dollar literal, so each value is the token text itself rather
         * than a template result.
         */
        private val distance = "\${distance}"
        private val releaseDate = "\${releaseDate}"
        private val dates = "\${dates}"

        fun subtitle(item: ItemFull?) : String {

            return item?.subtitle?.trim()?.takeIf { it.isNotBlank() }?.let {

                // The returns inside let exit subtitle itself, so a matched branch skips the final
                // return of it.
                if (it.contains(dates)) {
                    // a continuous run of dates replaces the whole subtitle
                    val sortedDates = item.dates.sortedBy { it.startDate }
                    val compressed = DateConverter.compressedContinuous(sortedDates)
                    if (DateConverter.isContinuous(sortedDates) && compressed != null) {
                        return DateConverter.string(compressed.firstOrNull(), compressed.lastOrNull(), DateConverter.DateFormat.longWithTimeContinuous)
                    }
                    //return firstrelevantdate to lastrelevantdate
                    val relevantDates = ItemUtils.getRelevantDates(item.dates)?.sortedBy { it.startDate }
                    val start = relevantDates?.firstOrNull()?.startDate
                    val end = relevantDates?.lastOrNull()?.endDate
                    return it.replace(dates, DateConverter.string(start, end, DateConverter.DateFormat.shortWithTime))
                } else if (it.contains(releaseDate)) {
                    return it.replace(releaseDate, DateConverter.string(item.releaseDate, null, DateConverter.DateFormat.releaseDate))
                } else if (it.contains(distance)) {

                }

                return it

            } ?: ""
        }

        fun subtitle(item: Item?) : String {

            return item?.subtitle?.trim()?.takeIf { it.isNotBlank() }?.let {

                if (it.contains(releaseDate)) {
                    return it.replace(releaseDate, DateConverter.string(item.releaseDate, null, DateConverter.DateFormat.releaseDate))
                } else if (it.contains(distance)) {

                }

                return it

            } ?: ""

        }

    }

}
