/*
 * Exposes three network-only feeling requests as LiveData. Each method builds an anonymous
 * NetworkOnlyResource whose createCall delegates to CityguideClient.feelingsInstance, and
 * asLiveData turns the call's ApiResponse into a Resource stream. Nothing is cached or shared
 * between calls, because a fresh resource is built on every invocation.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import okhttp3.ResponseBody

class FeelingsRepository {

    fun feelings(): LiveData<Resource<String>> {
        return object : NetworkOnlyResource<String>() {
            override fun createCall(): LiveData<ApiResponse<String>> {
                return CityguideClient.feelingsInstance.getFelings()
            }
        }.asLiveData()
    }

    fun feelingTypes(): LiveData<Resource<List<FeelingType>>> {
        return object : NetworkOnlyResource<List<FeelingType>>() {
            override fun createCall(): LiveData<ApiResponse<List<FeelingType>>> {
                return CityguideClient.feelingsInstance.getFelingTypes()
            }
        }.asLiveData()
    }

    /**
     * The description defaults to null and is passed through unchanged. The reply is kept as a raw
     * ResponseBody rather than parsed.
     */
    fun addfeeling(feelingTypeId: Int, latitude: Double, longitude: Double, description: String? = null): LiveData<Resource<ResponseBody>> {
        return object : NetworkOnlyResource<ResponseBody>() {
            override fun createCall(): LiveData<ApiResponse<ResponseBody>> {
                return CityguideClient.feelingsInstance.addFeeling(feelingTypeId, latitude, longitude, description)
            }
        }.asLiveData()
    }

}
