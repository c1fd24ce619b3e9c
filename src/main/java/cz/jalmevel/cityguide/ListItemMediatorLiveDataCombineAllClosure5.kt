/*
 * Keeps undated items and items that have some date starting at or before dateToEndtDayMs; a date
 * with no start never matches.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.model.ItemFull

class ListItemMediatorLiveDataCombineAllClosure5(val dateToEndtDayMs: Long) : (List<ItemFull>) -> List<ItemFull> {
    override fun invoke(p1: List<ItemFull>): List<ItemFull> = p1.filter {
        it.dates.isEmpty()
                || it.dates.any { date ->
            date.startDate?.let { startDate -> startDate.time <= dateToEndtDayMs } ?: false
        }
    }
}
