/*
 * Selector yielding an attribute's value as it is; a null value is returned unchanged.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Attribute

internal object ListFragmentFinalPrepareFilterUsedValuesHeadersClosure1x6 : ((Attribute) -> String?) {

    override fun invoke(it: Attribute): String? {
        return it.value
    }
}
