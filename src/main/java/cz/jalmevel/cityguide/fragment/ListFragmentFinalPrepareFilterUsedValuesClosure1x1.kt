/*
 * Keeps items not marked hidden; a null hidden flag counts as visible.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ItemFull

internal object ListFragmentFinalPrepareFilterUsedValuesClosure1x1 : ((ItemFull) -> Boolean) {

    override fun invoke(it: ItemFull): Boolean {
        return it.hidden != true
    }
}
