/*
 * Factory giving a new MutableLiveData of Long on each invoke, initially holding no value.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData

internal object CityguideViewModelSectionGuidClosure2: () -> MutableLiveData<Long> {

    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData()
    }
}
