/*
 * Compares elements cast to Date by startDate, nulls first; any other element type throws
 * ClassCastException.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.preparator.Date

class ListItemMediatorLiveDataPerformSortSpecialInlinedSortedByClosure1x1<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int =
        compareValues((p0 as Date).startDate, (p1 as Date).startDate)
}
