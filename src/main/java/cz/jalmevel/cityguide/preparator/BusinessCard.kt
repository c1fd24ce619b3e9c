/*
 * Holds a firm's contact details, read from JSON by Moshi through each field's @Json key, and
 * marked Serializable.
 */
package cz.jalmevel.cityguide.preparator

import com.squareup.moshi.Json

import java.io.Serializable

/**
 * Firm contact details.
 */
data class BusinessCard(
    @Json(name = "address")
    var address: String,
    @Json(name = "email")
    var email: List<String>,
    @Json(name = "latitude")
    var latitude: String,
    @Json(name = "longitude")
    var longitude: String,
    @Json(name = "name")
    var name: String,
    @Json(name = "text")
    var text: String,
    @Json(name = "phones")
    var phones: List<String>,
    @Json(name = "www")
    var www: List<String>,
    @Json(name = "image")
    var image: String
) : Serializable {

    override fun toString(): String {

        // Builds six lines: name, address with "(latitude,longitude)", then phones, emails and web
        // addresses each joined by ", ", then image; phones ["1","2"] give "1, 2".
        return "$name\n$address ($latitude,$longitude)\n${phones.joinToString()}\n${email.joinToString()}\n${www.joinToString()}\n$image"
    }
}
