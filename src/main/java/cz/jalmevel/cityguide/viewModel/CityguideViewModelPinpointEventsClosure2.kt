/*
 * Zero-argument function object whose invoke returns the item DAO's live query of the newest
 * events.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.ItemFull

internal object CityguideViewModelPinpointEventsClosure2: () -> LiveData<List<ItemFull>> {

    override fun invoke(): LiveData<List<ItemFull>> {
        return DB.itemDao().loadNewestEvents()
    }
}
