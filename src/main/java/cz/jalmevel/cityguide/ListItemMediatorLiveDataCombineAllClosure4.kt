/*
 * Keeps items that have some date ending at or after dateFromStartDayMs; a date with no end never
 * matches, so undated items are dropped.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.model.ItemFull

class ListItemMediatorLiveDataCombineAllClosure4(val dateFromStartDayMs: Long) : (List<ItemFull>) -> List<ItemFull> {
    override fun invoke(p1: List<ItemFull>): List<ItemFull> = p1.filter {
        it.dates.any { date ->
            date.endDate?.let { endDate -> endDate.time >= dateFromStartDayMs } ?: false
        }
    }
}
