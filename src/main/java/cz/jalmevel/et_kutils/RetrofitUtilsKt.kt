/*
 * Wraps strings and longs as text/plain OkHttp request bodies; longs go through their decimal
 * string.
 */
@file:JvmName("RetrofitUtilsKt")

package cz.jalmevel.et_kutils

import okhttp3.MediaType
import okhttp3.RequestBody

fun String.toPlainTextRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse("text/plain"), this)
}

fun Long.toPlainTextRequestBody(): RequestBody {
    return this.toString().toPlainTextRequestBody()
}
