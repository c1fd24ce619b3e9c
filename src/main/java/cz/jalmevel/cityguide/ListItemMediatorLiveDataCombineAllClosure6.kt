package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.model.ItemFull

class ListItemMediatorLiveDataCombineAllClosure6(val time: Long) : (List<ItemFull>) -> List<ItemFull> {
    // Keeps items without dates or with a date that has no end or ends after the given time
    override fun invoke(p1: List<ItemFull>): List<ItemFull> = p1.filter {
        // An end exactly equal to time is dropped, since this test is strict, unlike the >= in
        // Closure4.
        it.dates.isEmpty()
                || it.dates.any { date ->
            date.endDate?.let { endDate -> endDate.time > time } ?: true
        }
    }
}
