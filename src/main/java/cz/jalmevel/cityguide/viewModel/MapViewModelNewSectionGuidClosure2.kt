/*
 * Creates the empty LiveData that MapViewModelNew lazily uses for its section guid.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData

internal object MapViewModelNewSectionGuidClosure2 : () -> MutableLiveData<Long> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
