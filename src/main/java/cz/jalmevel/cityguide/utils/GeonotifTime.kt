/*
 * A Serializable pair of item guid and shownTime, read from and written to those JSON keys.
 */
package cz.jalmevel.cityguide.utils

import com.squareup.moshi.Json
import java.io.Serializable

data class GeonotifTime(
        @Json(name = "guid") var guid: Long?,
        @Json(name = "shownTime") var shownTime: Long?): Serializable
