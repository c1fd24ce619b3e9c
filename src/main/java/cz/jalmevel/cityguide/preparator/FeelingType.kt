/*
 * Describes a named, colored feeling type with vote counts, bound from JSON by Moshi and
 * Serializable.
 */
package cz.jalmevel.cityguide.preparator

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Only id is non-nullable; the name, color and both counts may be null.
 */
data class FeelingType(@Json(name = "id") var id: Int,
                    @Json(name = "name") var name: String?,
                    @Json(name = "color") var color: String?,
                    @Json(name = "maxVoteCount") var maxVoteCount: Int?,
                    @Json(name = "freeVoteCount") var freeVoteCount: Int?) : Serializable
