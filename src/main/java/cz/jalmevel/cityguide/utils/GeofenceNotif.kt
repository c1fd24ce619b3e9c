package cz.jalmevel.cityguide.utils

import com.squareup.moshi.Json

/** The geofencing notification attribute (type 32): centre [lat, lng], radius in metres, minimal delay between notifications in ms. */
data class GeofenceNotif(
        @Json(name = "center") var center: List<Double>?,
        @Json(name = "radius") var radius: Float?,
        @Json(name = "minDelay") var minDelay: Long?)
