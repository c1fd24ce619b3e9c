/*
 * Loads weather by wrapping CityguideClient.weatherInstance.weather in a NetworkOnlyResource and
 * returning its LiveData of Resource<WeatherResponse>; callers pass no location.
 */
package cz.jalmevel.cityguide.repository

import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.preparator.WeatherResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

class WeatherRepository {

    fun loadWeather(): LiveData<Resource<WeatherResponse>> {
        return object : NetworkOnlyResource<WeatherResponse>() {
            override fun createCall(): LiveData<ApiResponse<WeatherResponse>> {
                // Latitude, longitude and app id come from c's weatherDefaultLatitude,
                // weatherDefaultLongitude and weatherAppId when createCall runs, not from any
                // argument.
                return CityguideClient.weatherInstance.weather(
                    lat = c.weatherDefaultLatitude,
                    lon = c.weatherDefaultLongitude,
                    appId = c.weatherAppId
                )
            }
        }.asLiveData()
    }
}
