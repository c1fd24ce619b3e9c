package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.model.ItemFull
import java.util.Date

/** Orders items by their next date: the earliest start of a date not yet over (else of any date). */
object DatesComparator : Comparator<ItemFull> {
    private fun nextStart(item: ItemFull): Date? {
        val now = Date()
        // A date without an end is judged by its start. When every date is over, the earliest
        // start overall is used. Items with no start sort first, because compareValues puts null
        // before any date.
        return item.dates.filter { (it.endDate ?: it.startDate)?.before(now) != true }.mapNotNull { it.startDate }.minOrNull()
                ?: item.dates.mapNotNull { it.startDate }.minOrNull()
    }

    override fun compare(o1: ItemFull, o2: ItemFull): Int = compareValues(nextStart(o1), nextStart(o2))
}
