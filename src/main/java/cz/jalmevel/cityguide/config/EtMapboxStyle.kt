/*
 * Optional Mapbox style and uri strings. The street and satellite presets set only style and leave
 * uri null.
 */
package cz.jalmevel.cityguide.config

data class EtMapboxStyle(
    val style: String? = null,
    val uri: String? = null,
) {
    companion object {
        val street = EtMapboxStyle(style = "mapbox://styles/mapbox/streets-v11")
        val satellite = EtMapboxStyle(style = "mapbox://styles/mapbox/satellite-v9")
    }
}
