/*
 * Compares Pair elements by their second value cast to java.util.Date, with null seconds ordered
 * first.
 */
package cz.jalmevel.cityguide

import java.util.Date

class ListItemMediatorLiveDataPerformSortSpecialInlinedSortedByClosure1x2<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int =
        compareValues((p0 as Pair<*, *>).second as Date?, (p1 as Pair<*, *>).second as Date?)
}
