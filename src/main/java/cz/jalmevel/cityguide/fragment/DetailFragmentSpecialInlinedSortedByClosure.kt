/*
 * Comparator ordering elements by Attribute.sortIndex through compareValues, which puts null
 * before any value. Every element must be an Attribute, or the cast throws.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Attribute

class DetailFragmentSpecialInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val firstAttribute = first as Attribute
        val secondAttribute = second as Attribute

        return compareValues(firstAttribute.sortIndex, secondAttribute.sortIndex)
    }
}
