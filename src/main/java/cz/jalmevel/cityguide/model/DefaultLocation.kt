package cz.jalmevel.cityguide.model

/** The place maps and weather start at; [shouldRequestLocation] asks for the location permission on start. */
data class DefaultLocation(val lat: Double, val lng: Double, val shouldRequestLocation: Boolean)
