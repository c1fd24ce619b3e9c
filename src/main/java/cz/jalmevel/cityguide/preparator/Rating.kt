/*
 * Moshi-mapped rating summary holding the average rating and rating count for one guid, made
 * Java-serializable.
 */
package cz.jalmevel.cityguide.preparator

import com.squareup.moshi.Json
import java.io.Serializable

data class Rating(
        @Json(name = "guid") var guid: String,
        @Json(name = "avgRating") var avgRating: Float,
        @Json(name = "count") var count: Int
) : Serializable
