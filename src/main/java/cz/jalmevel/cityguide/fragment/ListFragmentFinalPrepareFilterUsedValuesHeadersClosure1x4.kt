/*
 * Selector returning an item's attribute list, suited to flat-mapping items into their attributes.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute

internal object ListFragmentFinalPrepareFilterUsedValuesHeadersClosure1x4 : ((ItemFull) -> List<Attribute>) {

    override fun invoke(it: ItemFull): List<Attribute> {
        return it.attributes
    }
}
