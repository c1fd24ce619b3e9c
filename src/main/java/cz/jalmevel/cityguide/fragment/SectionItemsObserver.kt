/*
 * Copies each emitted item list onto the section it was created for, replacing the items it held
 * before.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull

internal class SectionItemsObserver(private val section: SectionFull,
                                    private val fragment: SectionMapFragmentOld) : Observer<List<ItemFull>> {

    override fun onChanged(items: List<ItemFull>) {

        section.items = items

    }
}
