/*
 * Predicate that passes items whose hidden flag is false or null, dropping hidden ones.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ItemFull

internal object ListFragmentFinalPrepareFilterUsedValuesHeadersClosure1x3 : ((ItemFull) -> Boolean) {

    override fun invoke(it: ItemFull): Boolean {
        return it.hidden != true
    }
}
