/*
 * Creates the empty LiveData that MapViewModelNew lazily uses for its parking URL.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData

internal object MapViewModelNewParkingUrlClosure2 : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
