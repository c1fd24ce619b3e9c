/*
 * Creates the empty LiveData that MapViewModelNew lazily uses for its mhd URL.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData

internal object MapViewModelNewMhdUrlClosure2 : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
