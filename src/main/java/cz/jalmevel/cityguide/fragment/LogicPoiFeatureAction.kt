/*
 * Per-coordinate callback that turns one item into a map POI. Each call records the position as
 * the last marker, widens the zoom bounds and increments the counter. It then appends a GeoJSON
 * feature whose properties carry the item's title, GUID, subtitle and a thumbnail key. The Ref
 * holders, bounds builder and feature list belong to the caller, so every call changes the
 * caller's state.
 */
package cz.jalmevel.cityguide.fragment

import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.utils.TextMaker
import kotlin.jvm.internal.Ref

internal class LogicPoiFeatureAction(private val jsonObject: JsonObject,
                                     private val item: ItemFull,
                                     private val iconUrl: String,
                                     private val fragment: SectionMapFragmentOld,
                                     private val lastMarker: Ref.ObjectRef<LatLng>,
                                     private val zoomBox: LatLngBounds.Builder,
                                     private val cnt: Ref.IntRef,
                                     private val pois: ArrayList<Feature>,
                                     private val style: Style) : (Float, Float) -> Boolean {

    /**
     * Arguments come as longitude then latitude, as floats widened to doubles for LatLng and
     * Point.
     */
    override fun invoke(lo: Float, la: Float) : Boolean {

        lastMarker.element = LatLng(la.toDouble(), lo.toDouble())

        zoomBox.include(lastMarker.element)

        cnt.element += 1

        jsonObject.addProperty(fragment.PROPERTY_TITLE, item.title)
        jsonObject.addProperty(fragment.PROPERTY_GUID, item.guid.toString())
        jsonObject.addProperty(fragment.PROPERTY_TEXT, TextMaker.subtitle(item))

        // Without a thumbnail path, the key is the icon URL behind a fixed prefix.
        jsonObject.addProperty(fragment.PROPERTY_THUMB_IMAGE, item.thumbnailPath?.value
                ?: "xxx_$iconUrl")

        return pois.add(Feature.fromGeometry(
                Point.fromLngLat(lo.toDouble(), la.toDouble()), jsonObject))

    }

}
