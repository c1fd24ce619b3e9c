/*
 * Factory giving a new MutableLiveData of Long on each invoke, initially holding no value.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData

internal object CityguideViewModelSection2GuidClosure2: () -> MutableLiveData<Long> {

    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData()
    }
}
