/*
 * Orders ItemFull elements by ascending distance using compareValues, which puts nulls first;
 * other element types throw.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.model.ItemFull

class ListItemMediatorLiveDataPerformSortSpecialInlinedSortedByClosure1x3<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int =
        compareValues((p0 as ItemFull).distance, (p1 as ItemFull).distance)
}
