/*
 * Factory giving a new MutableLiveData for a list of String, empty until set.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData

internal object CityguideViewModelItemPoisUrlsClosure2: () -> MutableLiveData<List<String>> {

    override fun invoke(): MutableLiveData<List<String>> {
        return MutableLiveData()
    }
}
