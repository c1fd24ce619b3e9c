/*
 * Lets an OkHttpClient.Builder chain call FlipperManager directly.
 */
package cz.jalmevel.et_kutils

import okhttp3.OkHttpClient

inline fun OkHttpClient.Builder.addFlipperInterceptor()
        = FlipperManager.addFlipperInterceptor(this)
