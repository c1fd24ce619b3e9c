/*
 * Holds a category id and name, both read from same-named JSON keys.
 */
package cz.jalmevel.cityguide.config

import com.squareup.moshi.Json

data class Category(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?
)
