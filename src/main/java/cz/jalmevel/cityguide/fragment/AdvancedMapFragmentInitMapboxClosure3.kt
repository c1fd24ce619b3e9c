/*
 * Once the map finishes loading, moves the camera to the last info position using the saved zoom,
 * which is then cleared so it applies only once, and 600 ms later replays a click there.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Handler
import com.mapbox.mapboxsdk.maps.MapView

class AdvancedMapFragmentInitMapboxClosure3(val fragment: AdvancedMapFragment): MapView.OnDidFinishLoadingMapListener {
    override fun onDidFinishLoadingMap() {
        if (fragment.lastInfoLatLng != null) {
            val zoom = fragment.lastZoom ?: fragment.mapBoxMap?.cameraPosition?.zoom
            fragment.animateCameraToPosition(fragment.lastInfoLatLng!!, zoom)
            fragment.lastZoom = null
            Handler().postDelayed({ fragment.onLatLngClick(fragment.lastInfoLatLng!!) }, 600)
        }
    }
}
