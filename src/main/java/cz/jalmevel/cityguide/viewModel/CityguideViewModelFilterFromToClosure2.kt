/*
 * Factory giving a new Boolean MutableLiveData on each invoke, initially holding no value.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData

internal object CityguideViewModelFilterFromToClosure2: () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}
