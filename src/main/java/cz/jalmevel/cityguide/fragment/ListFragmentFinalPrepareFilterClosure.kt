/*
 * Gathers the option values used by the items of the first section and of every header section
 * into one set, and then reads the used option values from the database once. The filter and map
 * steps are done by separate function objects, and the `Observer` and `PrepareFilterCallback`
 * roles sit on one class. Each `onChanged` call rebuilds the set from scratch, so no state is
 * carried between updates.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.ControlFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.et_kutils.observeOnce

internal class ListFragmentFinalPrepareFilterClosure(
        val listFragment: ListFragmentFinal,
        override val filterControl: ControlFull)
    : Observer<List<SectionFull>>, PrepareFilterCallback {
    /**
     * Exposes the owning fragment as the callback's outer object.
     */
    override val outer get() = listFragment

    /**
     * Empty `sections` yields an empty set. A first section that is also a header adds its values
     * twice, and the set keeps only one copy.
     */
    override fun onChanged(sections: List<SectionFull>) {

        // Values used by items of the first section
        val usedOptions = sections.firstOrNull()?.items
                ?.asSequence()
                ?.filter(ListFragmentFinalPrepareFilterUsedValuesClosure1x1)
                ?.map(ListFragmentFinalPrepareFilterUsedValuesClosure1x2)
                ?.flatten()
                ?.filter(ListFragmentFinalPrepareFilterUsedValuesClosure1x3)
                ?.mapNotNull(ListFragmentFinalPrepareFilterUsedValuesClosure1x4)
                ?.toMutableSet()
                ?: mutableSetOf<String>()

        // Values used by items of header sections
        usedOptions.addAll(sections
                .filter { it.type == SectionType.HEADER.value }
                .map { it.items }
                .flatten()
                .asSequence()
                .filter(ListFragmentFinalPrepareFilterUsedValuesHeadersClosure1x3)
                .map(ListFragmentFinalPrepareFilterUsedValuesHeadersClosure1x4)
                .flatten()
                .filter(ListFragmentFinalPrepareFilterUsedValuesHeadersClosure1x5)
                .mapNotNull(ListFragmentFinalPrepareFilterUsedValuesHeadersClosure1x6)
                .toSet()
        )

        // The collected set goes, together with this callback, to the follow-up observer.
        App.database.attributeDao().getUsedOptionsValues().observeOnce(ListFragmentFinalPrepareFilterClosure1x1(this, usedOptions))
    }
}
