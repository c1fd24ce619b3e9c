/*
 * Creates the empty LiveData that MapViewModelNew lazily uses to hold the current list of parking
 * items.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData
import cz.jalmevel.cityguide.preparator.Item

internal object MapViewModelNewParkingItemsClosure2 : () -> MutableLiveData<List<Item>> {
    override fun invoke(): MutableLiveData<List<Item>> = MutableLiveData()
}
