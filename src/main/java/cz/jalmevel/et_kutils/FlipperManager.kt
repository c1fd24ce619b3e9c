/*
 * Both members do nothing: init is empty, and the builder comes back unchanged.
 */
package cz.jalmevel.et_kutils

import android.app.Application
import okhttp3.OkHttpClient

object FlipperManager {
    fun init(app: Application) {
    }

    fun addFlipperInterceptor(httpClientBuilder: OkHttpClient.Builder) = httpClientBuilder
}
