/*
 * Keeps LiveData observers supplied with the newest location. It registers itself as a
 * LocationListener only while active and unregisters when inactive.
 */
package cz.jalmevel.cityguide.livedata

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData

/**
 * The device location (provider name to location) while observed: the last known location first, then the
 * updates of the GPS and network providers. Gives nothing without the location permission.
 */
class LocationLiveData(private val context: Context) : LiveData<Pair<String, Location>>(), LocationListener {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @SuppressLint("MissingPermission")
    override fun onActive() {
        // Fine permission allows both providers, and coarse permission alone drops GPS. With
        // neither, onActive returns and no value is ever set.
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!fine &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { (fine || it != LocationManager.GPS_PROVIDER) && manager.isProviderEnabled(it) }
        // Starts with the most recent last-known fix among the enabled providers; a null provider
        // name becomes an empty string.
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { value = it.provider.orEmpty() to it }
        // Each enabled provider is asked for updates with a minimum interval of 10 000 ms and a
        // minimum distance of 10 m.
        providers.forEach { manager.requestLocationUpdates(it, 10_000L, 10f, this) }
    }

    override fun onInactive() = manager.removeUpdates(this)

    override fun onLocationChanged(location: Location) {
        // Each fix replaces the value, whichever provider sent it.
        value = location.provider.orEmpty() to location
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
    override fun onProviderEnabled(provider: String) = Unit
    override fun onProviderDisabled(provider: String) = Unit
}
