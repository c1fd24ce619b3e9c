/*
 * Fetches map style and GeoJSON text from caller-given URLs as LiveData<Resource<String>>. Each
 * call wraps CityguideClient.mapInstance in a fresh NetworkOnlyResource, so nothing is cached, and
 * the raw string is left to the caller to parse.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

object MapRepository {

    fun style(url: String): LiveData<Resource<String>> {
        return object : NetworkOnlyResource<String>() {
            override fun createCall(): LiveData<ApiResponse<String>> {
                return CityguideClient.mapInstance.getStyle(url)
            }
        }.asLiveData()
    }

    fun geojson(url: String): LiveData<Resource<String>> {
        return object : NetworkOnlyResource<String>() {
            override fun createCall(): LiveData<ApiResponse<String>> {
                return CityguideClient.mapInstance.getGeojson(url)
            }
        }.asLiveData()
    }

}
