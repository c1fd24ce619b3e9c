/*
 * Shows a section's items as POI icons and an optional GPX route on a Mapbox map. onCreate points
 * the activity-scoped MapViewModel's filteredStaff at its eager items and stores the item guids
 * and GPX path from the arguments. initMapbox sets the streets style with a listener given this
 * fragment. logic turns sections, a GPX path and a loaded style into sources, layers and a camera
 * position. handleClickIcon shows the title bubble of a tapped POI, and handleClickBubble opens
 * the item detail for a bubble's feature.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProviders
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.utils.MapUtils
import cz.jalmevel.cityguide.viewModel.MapViewModel
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.visible
import kotlin.jvm.internal.Ref

/**
 * The older section map (NavigationController opens it when `c.useOldMapComponent`): the items of the map view
 * model's filtered staff as POI symbols, a GPX route as a line, a bubble with the title of a tapped POI, and the
 * item's detail on a tap of the bubble.
 */
class SectionMapFragmentOld : MapBoxMapFragment() {

    /**
     * These are the feature property keys. The POI layer draws the image named by thumbImage, the
     * bubble layer shows title, and handleClickBubble reads guid as a string that holds a Long.
     */
    val PROPERTY_TITLE = "title"
    val PROPERTY_GUID = "guid"
    val PROPERTY_TEXT = "text"
    val PROPERTY_THUMB_IMAGE = "thumbImage"
    /**
     * Each source id pairs with the layer id below it; source() adds a missing source, and logic
     * adds each missing layer.
     */
    val POI_SOURCE_ID = "POI_SOURCE"
    val POI_LAYER_ID = "POI_LAYER"
    val BUBBLE_SOURCE_ID = "BUBBLE_SOURCE"
    val BUBBLE_LAYER_ID = "BUBBLE_LAYER"
    val LINE_SOURCE_ID = "LINE_SOURCE"
    val LINE_LAYER_ID = "LINE_LAYER"

    /**
     * The view model is activity-scoped, so other fragments of the same activity share it; it is
     * null while the fragment is detached.
     */
    val mapViewModel: MapViewModel?
        get() = activity?.let { ViewModelProviders.of(it).get(MapViewModel::class.java) }

    var last: List<SectionFull> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Color and title change only when the arguments carry them; otherwise the inherited
        // values stay.
        if (arguments?.containsKey(SECTION_COLOR) == true) sectionColor = arguments!!.getInt(SECTION_COLOR)
        sectionTitle = arguments?.getString(SECTION_TITLE) ?: sectionTitle
        // Replaces the shared filteredStaff with a one-section list under the section title. The
        // list is rebuilt on each itemsEager change, after SectionItemsObserver has run on that
        // section.
        mapViewModel?.let { vm ->
            val section = SectionFull().apply { title = sectionTitle }
            vm.filteredStaff = MediatorLiveData<List<SectionFull>>().apply {
                addSource(vm.itemsEager) { items ->
                    SectionItemsObserver(section, this@SectionMapFragmentOld).onChanged(items)
                    value = listOf(section)
                }
            }
            vm.itemGuids.value = arguments?.getLongArray(ITEM_GUIDS)?.toList() ?: listOf()
            vm.gpxPath.value = arguments?.getString(PATH) ?: ""
        }
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(sectionColor, sectionTitle, true)
    }

    override fun initMapbox(first: Boolean) {
        val map = mapBoxMap ?: return
        map.uiSettings.isRotateGesturesEnabled = false
        map.addOnMapClickListener(MapClickListener(map, this))
        view?.findViewById<View>(R.id.navigationButton)?.apply {
            visible(true)
            setOnClickListener { LoadFilteredStaffAction(this@SectionMapFragmentOld).invoke() }
        }
        map.setStyle("mapbox://styles/mapbox/streets-v11", InitMapboxStyleLoadedListener(this))
    }

    /**
     * Builds POI features and marker images from all items of the sections and a route from the
     * GPX file, then places the camera. cnt and lastMarker are shared with the point actions and
     * decide the camera at the end.
     */
    fun logic(sections: List<SectionFull>, gpxPath: String, style: Style) {
        val zoomBox = LatLngBounds.Builder()
        val cnt = Ref.IntRef()
        val lastMarker = Ref.ObjectRef<LatLng>().apply { element = LatLng(c.defaultLocation.lat, c.defaultLocation.lng) }
        val pois = ArrayList<Feature>()
        sections.forEach { section ->
            section.items.forEach { item ->
                val iconUrl = item.iconUrl ?: ""
                item.longitude.lets(item.latitude, LogicPoiFeatureAction(JsonObject(), item, iconUrl, this, lastMarker, zoomBox, cnt, pois, style))
                // The marker bitmap is registered under this name, so it must equal the thumbImage
                // property of the item's feature for the POI layer to find it. Without a context
                // no image is added.
                val image = item.thumbnailPath?.value ?: "xxx_$iconUrl"
                context?.let { style.addImage(image, MapUtils.getBasicMarkerBitmap(it, item, item.iconUrl)) }
            }
        }
        val line = ArrayList<Point>()
        // Only the first segment of the first track is read, so a missing file or track leaves the
        // route empty. Each point that lets turns into a result adds one to cnt.
        PreparatorUtils.getGpxFile(gpxPath)?.treks?.firstOrNull()?.trekSegments?.firstOrNull()?.trekPoints?.forEach { point ->
            point.latitude.lets(point.longitude, LogicLinePointAction(zoomBox, line))?.let { cnt.element += 1 }
        }
        source(style, POI_SOURCE_ID).setGeoJson(FeatureCollection.fromFeatures(pois))
        source(style, BUBBLE_SOURCE_ID).setGeoJson(FeatureCollection.fromFeatures(listOf()))
        // A LineString needs at least two points, so shorter routes are not written.
        if (line.size > 1) source(style, LINE_SOURCE_ID).setGeoJson(LineString.fromLngLats(line))
        // Layers are added only when absent, so a repeated call on the same style just replaces
        // source data. The order they are added puts the bubble above the POIs and the POIs above
        // the line.
        if (style.getLayer(LINE_LAYER_ID) == null) style.addLayer(LineLayer(LINE_LAYER_ID, LINE_SOURCE_ID)
            .apply { setProperties(lineWidth(5.0f), lineColor(Color.parseColor("#004677"))) })
        if (style.getLayer(POI_LAYER_ID) == null) style.addLayer(SymbolLayer(POI_LAYER_ID, POI_SOURCE_ID)
            .withProperties(iconImage(get(PROPERTY_THUMB_IMAGE)), iconAllowOverlap(true), iconAnchor(Property.ICON_ANCHOR_BOTTOM)))
        if (style.getLayer(BUBBLE_LAYER_ID) == null) style.addLayer(SymbolLayer(BUBBLE_LAYER_ID, BUBBLE_SOURCE_ID)
            .withProperties(textField(get(PROPERTY_TITLE)), iconAllowOverlap(true)))
        // More than one counted point fits the bounds with 100 px padding; otherwise the camera
        // zooms to 13 on lastMarker. For example, no items and no GPX points leave it on the
        // default location.
        if (cnt.element > 1) mapBoxMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomBox.build(), 100))
        else mapBoxMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lastMarker.element, 13.0))
    }

    /**
     * Returns the style's GeoJSON source with this id, creating and adding an empty one when it is
     * absent.
     */
    private fun source(style: Style, id: String): GeoJsonSource =
        style.getSource(id) as? GeoJsonSource ?: GeoJsonSource(id, FeatureCollection.fromFeatures(listOf())).also { style.addSource(it) }

    fun handleClickIcon(screenPoint: PointF) {
        val style = mapBoxMap?.style ?: return
        // Takes the first POI feature under the tap; a miss empties the bubble source, which hides
        // the bubble.
        val feature = mapBoxMap?.queryRenderedFeatures(screenPoint, POI_LAYER_ID)?.firstOrNull()
        source(style, BUBBLE_SOURCE_ID).setGeoJson(FeatureCollection.fromFeatures(listOfNotNull(feature)))
        feature?.let { animateCameraToSelection(it, mapBoxMap?.cameraPosition?.zoom) }
    }

    fun handleClickBubble(feature: Feature) {
        // A missing or non-numeric guid leaves the map without navigating.
        val guid = feature.getStringProperty(PROPERTY_GUID)?.toLongOrNull() ?: return
        navigator?.navigateToDetail(itemGuid = guid, sectionColor = sectionColor)
    }

    companion object {
        const val SECTION_COLOR = "SECTION_COLOR"
        const val SECTION_TITLE = "SECTION_TITLE"
        const val ITEM_GUIDS = "ITEM_GUIDS"
        const val PATH = "PATH"

        fun newInstance(items: ArrayList<ItemFull>? = null, itemGuids: ArrayList<Long>? = null, sectionTitle: String,
                        sectionColor: Int? = null, path: String? = null) = SectionMapFragmentOld().apply {
            arguments = Bundle().apply {
                sectionColor?.let { putInt(SECTION_COLOR, it) }
                putString(SECTION_TITLE, sectionTitle)
                (itemGuids ?: items?.map { it.guid })?.let { putLongArray(ITEM_GUIDS, it.toLongArray()) }
                path?.let { putString(PATH, it) }
            }
        }
    }
}
