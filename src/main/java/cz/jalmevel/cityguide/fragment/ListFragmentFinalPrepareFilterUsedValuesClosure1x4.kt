/*
 * Selector returning an attribute's value; null values pass through unchanged.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Attribute

internal object ListFragmentFinalPrepareFilterUsedValuesClosure1x4 : ((Attribute) -> String?) {

    override fun invoke(it: Attribute): String? {
        return it.value
    }
}
