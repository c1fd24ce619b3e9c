/*
 * Factory giving a new MutableLiveData for a list of Long, empty until set.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData

internal object CityguideViewModelLimitedSectionGuidsClosure2: () -> MutableLiveData<List<Long>> {

    override fun invoke(): MutableLiveData<List<Long>> {
        return MutableLiveData()
    }
}
