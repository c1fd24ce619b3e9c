/*
 * Turns one network call into a stream of Resource states. At construction the init block
 * publishes LOADING and starts the call from createCall. It then maps the first ApiResponse to
 * SUCCESS (with null data for an empty response), ERROR_CONNECTION or ERROR, and callers observe
 * the outcome through asLiveData.
 */
package cz.jalmevel.et_kutils.network.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cz.jalmevel.et_kutils.network.api.ApiEmptyResponse
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.vo.Resource

/**
 * Zdroj dat jen ze site (bez databaze): LOADING, pak SUCCESS s telem odpovedi,
 * ERROR_CONNECTION pri nedostupne siti, jinak ERROR se zpravou.
 */
abstract class NetworkOnlyResource<ResultType> {

    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        result.value = Resource.loading()
        val apiResponse = createCall()
        // The source is removed on its first value, so only one response is ever mapped and later
        // emissions of the call's LiveData are ignored.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.value = when (response) {
                is ApiSuccessResponse -> Resource.success(response.body)
                is ApiEmptyResponse -> Resource.success(null)
                is ApiErrorResponse ->
                    if (response.isNetworkUnavailable) Resource.errorConnection(response.errorMessage)
                    else Resource.error(response.errorMessage)
                // A null value, such as the one an AbsentLiveData posts, becomes an ERROR instead
                // of leaving the result in LOADING.
                null -> Resource.error("no response")
            }
        }
    }

    protected abstract fun createCall(): LiveData<ApiResponse<ResultType>>

    fun asLiveData(): LiveData<Resource<ResultType>> = result
}
