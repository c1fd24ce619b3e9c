/*
 * Creates the empty LiveData that MapViewModelNew lazily uses for its item guids.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData

internal object MapViewModelNewItemGuidsClosure2 : () -> MutableLiveData<List<Long>> {
    override fun invoke(): MutableLiveData<List<Long>> = MutableLiveData()
}
