/*
 * Turns each URL set on parkingUrl into the LiveData from MhdRepository.fetchMhd, the same call
 * the mhd mapper uses; MapViewModelNew then matches the response attributes to parking items by
 * guid, and a null URL yields AbsentLiveData.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.cityguide.repository.MhdRepository
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource

internal object MapViewModelNewParkingClosure2x1 : Function<String?, LiveData<Resource<CityguidePreparatorResponse>>> {
    override fun apply(parkingUrl: String?) =
            if (parkingUrl == null) AbsentLiveData.create<Resource<CityguidePreparatorResponse>>() else MhdRepository.fetchMhd(parkingUrl)
}
