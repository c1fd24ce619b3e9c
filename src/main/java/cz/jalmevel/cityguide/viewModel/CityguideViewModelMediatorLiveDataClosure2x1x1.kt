/*
 * Observer that copies each incoming item list into the mediator passed to its constructor,
 * wrapping every item in a ListItem.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.model.ItemFull

internal class CityguideViewModelMediatorLiveDataClosure2x1x1(private val thisApply: MediatorLiveData<List<ListItem>>): Observer<List<ItemFull>> {

    override fun onChanged(it: List<ItemFull>?) {
        // Each ItemFull becomes ListItem(item, null); a null list is published as an empty list,
        // so this observer never writes null.
        thisApply.value = it?.let { it.map { item -> ListItem(item, null) }} ?: emptyList()
    }
}
