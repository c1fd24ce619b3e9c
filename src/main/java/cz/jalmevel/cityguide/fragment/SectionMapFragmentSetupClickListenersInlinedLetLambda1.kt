/*
 * Map click handler that converts the tapped coordinate to screen pixels for the fragment's icon
 * hit test, returning true to consume the click.
 */
package cz.jalmevel.cityguide.fragment

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

internal class SectionMapFragmentSetupClickListenersInlinedLetLambda1(private val mapBoxMap: MapboxMap, private val fragment: SectionMapFragment) : MapboxMap.OnMapClickListener {
  override fun onMapClick(point: LatLng): Boolean {
    val pointf = mapBoxMap.projection.toScreenLocation(point)
    fragment.handleClickIcon(pointf)
    return true
  }
}
