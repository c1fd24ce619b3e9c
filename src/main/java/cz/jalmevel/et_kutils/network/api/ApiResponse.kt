package cz.jalmevel.et_kutils.network.api

import retrofit2.Response
import java.io.IOException

/**
 * Vysledek volani Retrofitu: uspech s telem, prazdna odpoved, nebo chyba (HTTP kod / vyjimka).
 */
sealed class ApiResponse<T> {
    /**
     * Errors without an HTTP response carry code -1, and only an IOException marks the network as
     * unavailable.
     */
    companion object {
        /** Chyba bez HTTP odpovedi (spojeni, parsovani...). */
        fun <T> create(error: Throwable): ApiErrorResponse<T> =
            ApiErrorResponse(-1, error.message ?: "unknown error", error is IOException)

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A 204 counts as empty even if a body is present, and so does a null body on any
                // success.
                if (body == null || response.code() == 204) ApiEmptyResponse() else ApiSuccessResponse(body)
            } else {
                // The error body can be read only once; when it is empty, the HTTP reason phrase
                // is used.
                val msg = response.errorBody()?.string()
                ApiErrorResponse(response.code(), if (msg.isNullOrEmpty()) response.message() else msg)
            }
        }
    }
}

/** Uspesna odpoved bez tela (napr. 204). */
class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

/** Chyba; [isNetworkUnavailable] kdyz se server vubec nepodarilo zastihnout. */
data class ApiErrorResponse<T>(val errorCode: Int, val errorMessage: String, val isNetworkUnavailable: Boolean = false) : ApiResponse<T>()
