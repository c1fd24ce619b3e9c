/*
 * Moshi model of a notification setup with categories, a dayRange of integers, location strings
 * and a name. Only name may be null.
 */
package cz.jalmevel.cityguide.config

import com.squareup.moshi.Json

data class LocalizedNotification(
    @Json(name = "categories") val categories: List<Category>,
    @Json(name = "dayRange") val dayRange: List<Int>,
    @Json(name = "locations") val locations: List<String>,
    @Json(name = "name") val name: String?
)
