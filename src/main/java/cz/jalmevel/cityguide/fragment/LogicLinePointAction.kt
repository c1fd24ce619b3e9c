/*
 * Per-coordinate callback for a route line: each latitude/longitude pair widens the zoom bounds
 * and is appended to the line, returning the list's add result.
 */
package cz.jalmevel.cityguide.fragment

import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds

internal class LogicLinePointAction(private val zoomBox: LatLngBounds.Builder,
                                    private val line: ArrayList<Point>) :
        (Double, Double) -> Boolean {

    override fun invoke(la: Double, lo: Double): Boolean {
        zoomBox.include(LatLng(la, lo))
        // GeoJSON points take longitude first, the reverse of LatLng.
        return line.add(Point.fromLngLat(lo, la))
    }

}
