/*
 * Factory returning a new MutableLiveData of FilterPrefs on each invoke; its value is null until
 * set.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData
import cz.jalmevel.cityguide.FilterPrefs

internal object CityguideViewModelDateFilterPrefsClosure2: () -> MutableLiveData<FilterPrefs> {

    override fun invoke(): MutableLiveData<FilterPrefs> {
        return MutableLiveData()
    }
}
