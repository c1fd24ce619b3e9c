/*
 * Exposes three rating requests to callers as LiveData of Resource. Each method wraps one
 * CityguideClient.ratingInstance call in an anonymous NetworkOnlyResource, whose createCall
 * supplies the request and whose asLiveData result the caller observes; this class keeps no state
 * of its own.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData

import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource

import okhttp3.ResponseBody

class RatingRepository {

    fun rating(guid: String): LiveData<Resource<Rating>> {
        return object : NetworkOnlyResource<Rating>() {
            override fun createCall(): LiveData<ApiResponse<Rating>> {
                return CityguideClient.ratingInstance.getRating(guid)
            }
        }.asLiveData()
    }

    fun ratingComments(guid: String): LiveData<Resource<List<RatingComment>>> {
        return object : NetworkOnlyResource<List<RatingComment>>() {
            override fun createCall(): LiveData<ApiResponse<List<RatingComment>>> {
                // The second argument is a fixed 50 for every call, so only the guid varies which
                // comments are requested.
                return CityguideClient.ratingInstance.getRatingComments(guid, 50)
            }
        }.asLiveData()
    }

    fun addRating(guid: String, rating: Int, description: String): LiveData<Resource<ResponseBody>> {
        return object : NetworkOnlyResource<ResponseBody>() {
            override fun createCall(): LiveData<ApiResponse<ResponseBody>> {
                return CityguideClient.ratingInstance.addRating(guid, rating, description)
            }
        }.asLiveData()
    }

}
