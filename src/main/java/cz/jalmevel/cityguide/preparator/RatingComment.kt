/*
 * Holds one user comment on a rating as Moshi reads it from JSON; every field is nullable so
 * missing keys still parse, and Serializable permits Java serialization.
 */
package cz.jalmevel.cityguide.preparator

import com.squareup.moshi.Json

import java.io.Serializable

data class RatingComment(
        @Json(name = "createdAtText")
        val createdAtText: String?,
        @Json(name = "description")
        val description: String?,
        @Json(name = "guid")
        val guid: String?,
        @Json(name = "id")
        val id: Int?,
        @Json(name = "rating")
        val rating: Int?,
        @Json(name = "user")
        val user: String?
) : Serializable
