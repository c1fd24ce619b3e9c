/*
 * Handles map taps by projecting the tapped coordinate to a screen point and querying rendered
 * bubble-layer features there. A hit passes the first feature to handleClickBubble; otherwise
 * handleClickIcon receives the screen point, and the click is reported as consumed.
 */
package cz.jalmevel.cityguide.fragment

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

internal class MapClickListener(val mapBoxMap: MapboxMap,
                                val fragment: SectionMapFragmentOld) : MapboxMap.OnMapClickListener {

    override fun onMapClick(destination: LatLng): Boolean {

        val pointf = mapBoxMap.projection.toScreenLocation(destination)

        val features = mapBoxMap.queryRenderedFeatures(pointf, fragment.BUBBLE_LAYER_ID)
        if (!features.isEmpty()) {

            fragment.handleClickBubble(features[0])

        } else {
            fragment.handleClickIcon(pointf)

        }

        return true
    }

}
