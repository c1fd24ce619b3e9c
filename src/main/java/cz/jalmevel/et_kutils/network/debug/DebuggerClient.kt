/*
 * Declares a Retrofit endpoint that sends a sheet name, title and text as query parameters in a
 * POST to "exec" and returns the reply as LiveData of ApiResponse holding the raw text, read
 * through the scalars converter.
 */
package cz.jalmevel.et_kutils.network.debug

import androidx.lifecycle.LiveData
import cz.jalmevel.et_kutils.addFlipperInterceptor
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.util.LiveDataCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.POST
import retrofit2.http.Query

interface DebuggerClient {
    @POST("exec")
    fun log(
        @Query("sheet") sheet: String,
        @Query("title") title: String,
        @Query("text") text: String
    ): LiveData<ApiResponse<String>>



    companion object {
        // Lazy, so the client and Retrofit object are built once, on first access, and shared
        // afterwards.
        val instance by lazy {
            val client = OkHttpClient.Builder()
                .addFlipperInterceptor()
                .build()

            Retrofit.Builder()
                .baseUrl("https://script.google.com/macros/s/SCRIPT_ID_PLACEHOLDER/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .client(client)
                .build()
                .create(DebuggerClient::class.java)
        }
    }
}
