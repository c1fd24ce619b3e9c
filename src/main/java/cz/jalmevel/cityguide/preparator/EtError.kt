/*
 * Holds an error read from JSON, with Moshi binding each of its three nullable fields by name.
 */
package cz.jalmevel.cityguide.preparator

import com.squareup.moshi.Json
import java.io.Serializable

data class EtError(@Json(name = "errorCode") var errorCode: String?,
                   @Json(name = "description") var description: String?,
                   @Json(name = "message") var message: String?) : Serializable
