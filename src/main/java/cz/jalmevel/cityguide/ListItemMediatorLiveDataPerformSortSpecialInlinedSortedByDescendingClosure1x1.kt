/*
 * Orders ItemFull elements by descending releaseDate; because the arguments are swapped, the
 * nulls-first rule of compareValues puts nulls last.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.model.ItemFull

class ListItemMediatorLiveDataPerformSortSpecialInlinedSortedByDescendingClosure1x1<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int =
        compareValues((p1 as ItemFull).releaseDate, (p0 as ItemFull).releaseDate)
}
