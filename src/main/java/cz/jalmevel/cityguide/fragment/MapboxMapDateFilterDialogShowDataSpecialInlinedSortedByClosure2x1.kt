/*
 * Sorts options by ascending sortIndex; compareValues places a null sortIndex before any number.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Option

class MapboxMapDateFilterDialogShowDataSpecialInlinedSortedByClosure2x1 : Comparator<Option> {
    override fun compare(o1: Option, o2: Option) = compareValues(o1.sortIndex, o2.sortIndex)
}
