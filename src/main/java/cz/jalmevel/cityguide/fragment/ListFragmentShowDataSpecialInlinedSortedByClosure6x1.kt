/*
 * Orders elements ascending by Option.sortIndex. Every element must be an Option, or the cast
 * throws.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Option

class ListFragmentShowDataSpecialInlinedSortedByClosure6x1<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as Option).sortIndex, (second as Option).sortIndex)
    }
}
