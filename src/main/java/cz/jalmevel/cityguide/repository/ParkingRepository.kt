/*
 * Loads a CityguidePreparatorResponse from a URL through CityguideClient.instance.import, wrapped
 * in a NetworkOnlyResource and exposed as LiveData of Resource.
 */
package cz.jalmevel.cityguide.repository

import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

object ParkingRepository {
    fun fetchMhd(url: String): LiveData<Resource<CityguidePreparatorResponse>> {
        return object : NetworkOnlyResource<CityguidePreparatorResponse>() {
            /**
             * Captures fetchMhd's url, so each call builds a separate resource bound to that one
             * URL.
             */
            override fun createCall(): LiveData<ApiResponse<CityguidePreparatorResponse>> {
                return CityguideClient.instance.import(url)
            }
        }.asLiveData()
    }
}
