/*
 * Orders Option items by ascending sortIndex; each argument is cast to Option, so other types
 * throw ClassCastException.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Option

class AdvancedMapFragmentOnActivityCreatedSpecialInlinedSortedByClosure3x1<T>: Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as Option).sortIndex, (o2 as Option).sortIndex)
}
