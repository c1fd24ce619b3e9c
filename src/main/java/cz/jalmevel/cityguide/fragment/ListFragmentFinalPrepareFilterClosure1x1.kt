/*
 * Observer that, once guids arrive, builds the section's filter options and publishes them
 * together with the saved filter preferences; the guids themselves are not read.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.c

internal class ListFragmentFinalPrepareFilterClosure1x1(
    private val parent: PrepareFilterCallback,
    private val usedValues: Set<Any?>) : Observer<List<String>> {

    override fun onChanged(guids: List<String>?) {

        // With showOnlyUsedFilterOptions off every option passes; otherwise only options whose
        // value is in usedValues remain, then sorted by sortIndex.
        val showAll = !c.showOnlyUsedFilterOptions
        val list = parent.filterControl.options
            .filter { showAll || usedValues.contains(it.value) }
            .sortedBy { it.sortIndex }

        parent.outer.sectionViewModel.filterOptions.postValue(list)
        // Preferences are loaded against the filtered list, not all options.
        parent.outer.sectionViewModel.filterPrefs.postValue(FilterPrefs.loadFromSharedPrefs(parent.outer.section.guid, list))
    }
}
