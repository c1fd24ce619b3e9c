/*
 * Shows a section's items on a Mapbox map and opens a bottom-sheet detail for the tapped marker.
 * Items appear in four symbol layers (basic, container, MHD, parking), and a GPX track is drawn as
 * one line. The arguments set by newInstance are posted in onCreate to MapViewModelNew, whose
 * allItems map holds item lists keyed by category. refreshSymbolSources turns those lists into
 * Features, registers one marker bitmap per guid, and pushes the collections into GeoJSON sources.
 * Sources must exist before a refresh, because each push looks its source up and skips when it is
 * absent. Selection is kept as selectedFeatureGuid plus a PROPERTY_SELECTED flag on the stored
 * features, and it shows once the collections are pushed again.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.concat
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.match
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.cityguide.utils.MapUtils
import cz.jalmevel.cityguide.viewModel.ITEMS_MHD
import cz.jalmevel.cityguide.viewModel.ITEMS_OTHER
import cz.jalmevel.cityguide.viewModel.ITEMS_PARKING
import cz.jalmevel.cityguide.viewModel.MapViewModelNew
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.navigateFromHeretoB
import cz.jalmevel.et_kutils.visible
import java.util.Date

/**
 * Acts as the view model's refresIconDelegate, so the refresh icon animation can be started and
 * stopped from outside.
 */
@Suppress("unused")
class SectionMapFragment : MapBoxMapFragment(), refresIconDelegate {

    /**
     * Feature property read by the icon-size expression; the string form "true" enlarges the icon
     * to 1.5.
     */
    private val PROPERTY_SELECTED = "PROPERTY_SELECTED"
    /**
     * Feature property that holds the item guid as a string. It is used for the marker image key,
     * for click lookup and for selection matching.
     */
    private val PROPERTY_GUID = "PROPERTY_GUID"
    /**
     * Layer names feed the helpers below; for example "SYMBOL_MHD" gives source
     * "SYMBOL_MHD_SOURCE_ID", layer "SYMBOL_MHD_LAYER_ID" and image prefix
     * "MAP_MARKER_SYMBOL_MHD_".
     */
    val SYMBOL_BASIC_LAYER = "SYMBOL_BASIC"
    val SYMBOL_CONTAINER_LAYER = "SYMBOL_CONTAINER"
    val SYMBOL_MHD_LAYER = "SYMBOL_MHD"
    val SYMBOL_PARKING_LAYER = "SYMBOL_PARKING_LAYER"
    val LINE_LAYER = "LINE_LAYER"

    /**
     * Container marker bitmaps keyed by the raw MAP_CONTAINER attribute value, so items with the
     * same container list share one bitmap.
     */
    val cashedMarkers = hashMapOf<String, Bitmap>()
    /**
     * Layer name to the collection last pushed to that layer's source. The selection flags are
     * changed on these stored features and re-sent without rebuilding.
     */
    private val featureCollections = hashMapOf<String, FeatureCollection>()
    override var fullControlDisabled: Boolean = false
    override fun startAnimation() {
        startRefreshAnimation()
    }

    override fun stopAnimation() {
        stopRefreshAnimation()
    }

    /**
     * Loaded when the fragment is constructed; it is started and stopped only when it is an
     * AnimatedVectorDrawable.
     */
    var refreshDrawable: Drawable? = getETDrawable(appContext, R.drawable.icon_refresh_anim_2)
    /**
     * Scoped to this fragment, so the posted argument values live as long as the fragment's view
     * model.
     */
    val mapViewModelNew by lazy {
        ViewModelProviders.of(this).get(MapViewModelNew::class.java)
    }

    /**
     * Source, layer and image names must come from these helpers everywhere, or the layers will
     * not find their sources or marker images.
     */
    fun getSourceIdForLayer(layerName: String): String {
        return layerName + "_SOURCE_ID"
    }

    fun getLayerIdForLayer(layerName: String): String {
        return layerName + "_LAYER_ID"
    }

    fun getMapMarkerPrefixForLayer(layerName: String): String {
        return "MAP_MARKER_" + layerName + "_"
    }

    /**
     * Saves the camera so that zoomToBounds restores it on return instead of refitting, and stops
     * the repeating refresh while the fragment is not resumed.
     */
    override fun onPause() {
        camPos = mapBoxMap?.cameraPosition
        mhdHandler?.removeCallbacks(updateMHDTask)
        super.onPause()
    }

    /**
     * The handler is created here so that onResume can post the refresh task.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mhdHandler = Handler(Looper.getMainLooper())
        try {
            // Bundle.getInt returns 0 when the key is missing, but newInstance always stores a
            // color.
            arguments?.let { bundle ->
                bundle.getInt(SECTION_COLOR).let {
                    sectionColor = it
                    sectionColorDark = ColorsUtils.darken(it, 12)
                }
            }
            arguments?.let { bundle ->
                bundle.getString(SECTION_TITLE)?.let {
                    sectionTitle = it
                }
            }
            // Checked with containsKey because getLong would otherwise yield 0 and post a section
            // guid that was never given.
            arguments?.takeIf { it.containsKey(SECTION_GUID) }?.let { bundle ->
                bundle.getLong(SECTION_GUID).let {
                    mapViewModelNew.sectionGuid.postValue(it)
                }
            }
            // The key is stored only when there are guids, so no empty list is ever posted.
            arguments?.let { bundle ->
                if (bundle.getLongArray(ITEM_GUIDS) != null) {
                    mapViewModelNew.itemGuids.postValue(arguments?.getLongArray(ITEM_GUIDS)?.toCollection(arrayListOf()))
                }
            }
            arguments?.let { bundle ->
                bundle.getString(PATH)?.let {
                    mapViewModelNew.gpxPath.postValue(it)
                }
            }
            arguments?.let { bundle ->
                bundle.getString(MHD_URL)?.let {
                    mapViewModelNew.mhdUrl.postValue(it)
                }
            }
            // Registered after the arguments are posted; the empty catch means an exception in any
            // earlier step skips the remaining steps, including this one.
            mapViewModelNew.refreshIconDelegate = this
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the activity toolbar with the section color and title, then hides it, and uses the
     * fragment's own toolbar as the action bar with a back arrow.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.let { mainActivity ->
            mainActivity.showToolbar(sectionColor, sectionTitle, true)
        }
        (activity as? MainActivity)?.hideToolbar()
        val toolbar: Toolbar = requireView().findViewById(R.id.fragmentToolbar)
        toolbar.navigationIcon =
            getETDrawable(appContext, R.drawable.arrow_left, appContext.getETColor(R.color.black))
        // The cast on the next line but one is not a safe cast and throws if the activity is not
        // MainActivity.
        toolbar.setNavigationOnClickListener(SectionMapFragmentPrepareNavigationClosure(activity))
        (activity as? MainActivity)?.setSupportActionBar(toolbar)
        requireView().findViewById<CardView>(R.id.toolbarCardView).visible(true)
        toolbar.title = sectionTitle.trim()
        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The refresh item exists only when the drawable loaded and newInstance was called with
        // showRefreshButton true; tapping it refreshes MHD and parking data at once.
        if (refreshDrawable != null && arguments?.getBoolean(SHOW_REFRESH_BUTTON) == true) {
            createMenuItem(getString(R.string.navigate), refreshDrawable!!) {
                refreshRefreshableData()
            }
        }
    }

    /**
     * Scans every stored collection for the feature whose guid equals selectedFeatureGuid; with
     * nothing selected no Long matches null, so the result is null.
     */
    fun getSelectedFeature(): Feature? {
        featureCollections.values.forEach { fc ->
            fc.features()?.forEach { f ->
                if (selectedFeatureGuid == f.getNumberProperty(PROPERTY_GUID).toLong()) {
                    return f
                }
            }
        }
        return null
    }

    /**
     * Same search over the view model's item lists, which are kept per category; the first match
     * wins.
     */
    fun getSelectedItem(): Item? {
        mapViewModelNew.allItems.value?.forEach { items ->
            items.value.forEach { item ->
                if (selectedFeatureGuid == item.guid) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * On any call after the first, the map already has sources, so it refits, rebuilds the symbols
     * from current data and reselects the remembered feature before the UI wiring runs again.
     */
    override fun initMapbox(first: Boolean) {
        if (!first) {
            zoomToBounds()
            refreshSymbolSources(true)
            getSelectedFeature()?.let { feature ->
                setSelected(feature)
            }
        }
        // Everything below needs both a context and a map; otherwise only the refit and rebuild
        // above take effect.
        if (context != null && mapBoxMap != null) {
            mapBoxMap?.getStyle { enampleMyLocation() }
            mapBoxMap?.uiSettings?.isRotateGesturesEnabled = false
            mapBoxMap?.uiSettings?.isAttributionEnabled = false
            mapBoxMap?.uiSettings?.isLogoEnabled = false
            hideBottomInfoWindow()
            // The navigation button routes to the selected item's coordinates; the !! calls throw
            // if the item has no latitude or longitude.
            requireView().findViewById<FloatingActionButton>(R.id.navigationButton)
                .setOnClickListener {
                    getSelectedItem()?.let { item ->
                        navigateFromHeretoB(
                            activity!!,
                            item.latitude!!.toDouble(),
                            item.longitude!!.toDouble(),
                            sectionTitle
                        )
                    }
                }
            // Hiding the sheet by any means, whether by swiping or through hideBottomInfoWindow,
            // clears the selection and re-pushes the stored collections, so the enlarged icon
            // shrinks back.
            BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout))
                .apply {
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                deselectAll()
                                requireView().findViewById<FloatingActionButton>(R.id.navigationButton)
                                    .visible(false)
                                refreshSymbolSources(false)
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    })
                }
            // Starts disabled; its click handling and enabling are left to the listener and the
            // style-loading listener attached below.
            requireView().findViewById<FloatingActionButton>(R.id.changeMapButton)
                .apply {
                    isEnabled = false
                    visible(true)
                    setOnClickListener(SectionMapFragmentInitMapboxInlinedWithLambda1(this, this@SectionMapFragment))
                }
            requireView().findViewById<MapView>(R.id.mapBoxMapView)
                .addOnDidFinishLoadingStyleListener(SectionMapFragmentInitMapboxClosure6(this))
            // The style is set last, so the style-loaded listener registered just before it is in
            // place when the style finishes loading.
            mapBoxMap?.setStyle("mapbox://styles/mapbox/streets-v11", SectionMapFragmentInitMapboxClosure7)
        }
    }

    /**
     * Main-looper handler that drives updateMHDTask; it is assigned in onCreate.
     */
    var mhdHandler: Handler? = null

    override fun onResume() {
        super.onResume()
        // Runs one refresh at once on every resume; the task then schedules itself.
        mhdHandler?.post(updateMHDTask)
    }

    /**
     * Refreshes MHD and parking data, then reposts itself after c.refreshTimeOfMHDItemsMS. The
     * loop ends only when onPause removes the callbacks.
     */
    private val updateMHDTask = object : Runnable {
        override fun run() {
            refreshRefreshableData()
            mhdHandler?.postDelayed(this, c.refreshTimeOfMHDItemsMS)
        }
    }

    /**
     * Both refreshes only re-post URLs to the view model, and the view model does the loading.
     */
    fun refreshRefreshableData() {
        refreshMHDData()
        refreshParkingData()
    }

    /**
     * Time of the last start. stopRefreshAnimation uses it to keep the animation running for at
     * least about one second.
     */
    var animationStart: Date? = null
    fun startRefreshAnimation() {
        animationStart = Date()
        if (Build.VERSION.SDK_INT >= 21) {
            (refreshDrawable as? AnimatedVectorDrawable)?.start()
        }
        // The delayed stop fires 1000 ms later, past the 999 ms threshold, so the animation always
        // ends even if nobody calls stopAnimation.
        Handler().postDelayed({
            stopRefreshAnimation()
        }, 1000)
    }

    /**
     * Calls made within 999 ms of the start are ignored. For example, a stop at 400 ms does
     * nothing, and the delayed call at 1000 ms then stops the animation. If start is called again,
     * the earlier delayed stop sees a fresh start time and is ignored.
     */
    fun stopRefreshAnimation() {
        if (animationStart != null) {
            val now = Date()
            if ((now.time - animationStart!!.time) > 999) {
                if (Build.VERSION.SDK_INT >= 21) {
                    (refreshDrawable as? AnimatedVectorDrawable)?.stop()
                }
                animationStart = null
            }
        }
    }

    /**
     * The camera saved in onPause; while it is set, zoomToBounds restores it and does not fit the
     * markers.
     */
    var camPos: CameraPosition? = null
    var trackPath: String? = null
    var zoomed = false

    /**
     * Posting the same MHD URL again makes the view model reload MHD items.
     */
    fun refreshMHDData() {
        arguments?.let { bundle ->
            bundle.getString(MHD_URL)?.let {
                mapViewModelNew.mhdUrl.postValue(it)
            }
        }
    }

    /**
     * Appends each parking item's PARKING attribute as a query pair. For example, items 5 with
     * value "a1" and 7 with value "b2" give url + "?g[5]=a1&g[7]=b2&", while no items give url +
     * "?".
     */
    fun refreshParkingData() {
        arguments?.let { bundle ->
            bundle.getString(PARKING_URL)?.let {
                var attributes = "?"
                // Every parking item is cast to ItemFull, so the cast throws if an element has
                // another type.
                mapViewModelNew.parkingItems.value?.forEach {
                    (it as ItemFull).attributes.firstOrNull {
                        it.type == AttributeType.PARKING.value
                    }?.let { attribute ->
                        attributes += "g[${it.guid}]=${attribute.value}&"
                    }
                }
                mapViewModelNew.parkingUrl.postValue(it + attributes)
            }
        }
    }

    /**
     * Fallback camera center, starting at the default location. refreshSymbolSources overwrites it
     * with the position of each item it processes, so it ends at the last item of the last
     * non-empty category.
     */
    var lastMarker: LatLng = LatLng().apply {
        latitude = c.defaultLocation.lat
        longitude = c.defaultLocation.lng
    }

    /**
     * Track points as LatLng, filled by refreshLineSources and added to the camera bounds in
     * zoomToBounds.
     */
    var listLngLatPath: ArrayList<LatLng>? = null

    /**
     * Order matters: the line source fills listLngLatPath, and the symbol rebuild sets the
     * collections and lastMarker. Only after both does zoomToBounds use them.
     */
    fun logic() {
        refreshLineSources()
        refreshSymbolSources(true)
        zoomToBounds()
    }

    /**
     * Gathers every point feature from the stored collections and the track into one bounds. The
     * counter includes symbol points only, not track points.
     */
    fun zoomToBounds() {
        var latLngBoundsBuilder = LatLngBounds.Builder()
        // This local counter shadows the imported c inside this method.
        var c = 0
        featureCollections.values.forEach { fc ->
            fc.features()?.forEach { f ->
                val point = f?.geometry() as? Point
                val coords = point?.coordinates()
                coords?.let { coordinates ->
                    latLngBoundsBuilder.include(LatLng(coordinates[1].toDouble(), coordinates[0].toDouble())).let {
                        c++
                    }
                }
            }
        }
        // Track points only widen the bounds; with at most one marker the track is ignored and the
        // zoom 13 fallback applies.
        listLngLatPath?.let { latLngBoundsBuilder.includes(it) }
        // Priority: the saved camera first, then a fit with 100 px padding when at least two
        // markers exist, and otherwise lastMarker at zoom 13. A single point gives no area to fit.
        if (camPos != null) {
            mapBoxMap?.setCameraPosition(camPos!!)
        } else if (c > 1) {
            mapBoxMap?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngBoundsBuilder
                        .build(), 100
                )
            )
        } else {
            mapBoxMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    lastMarker,
                    13.0
                )
            )
        }
    }

    /**
     * Always resets the stored collection for the layer to an empty one, but adds the source only
     * if the style lacks it. An existing source keeps its old data until the next push.
     */
    fun addFeatureCollectionToSource(layerName: String) {
        val featureCollection = FeatureCollection.fromFeatures(arrayListOf<Feature>())
        featureCollections.put(layerName, featureCollection)
        val geoJsonSource = GeoJsonSource(getSourceIdForLayer(layerName), featureCollection)
        if (mapBoxMap?.style?.getSource(getSourceIdForLayer(layerName)) == null) {
            mapBoxMap?.style?.addSource(geoJsonSource)
        }
    }

    /**
     * Sources must exist before refreshSymbolSources, because each push looks up its source and
     * skips when it is missing.
     */
    fun setupSymbolSources() {
        addFeatureCollectionToSource(SYMBOL_BASIC_LAYER)
        addFeatureCollectionToSource(SYMBOL_CONTAINER_LAYER)
        addFeatureCollectionToSource(SYMBOL_MHD_LAYER)
        addFeatureCollectionToSource(SYMBOL_PARKING_LAYER)
    }

    fun setupLineSources() {
        addFeatureCollectionToSource(LINE_LAYER)
    }

    /**
     * Builds a point feature carrying the guid and registers the marker image under prefix plus
     * guid. The image is added even when no feature is made.
     */
    fun createBasicFearure(item: Item): Feature? {
        var resultFeature: Feature? = null
        val properties = JsonObject()
        // The block runs only when both coordinates are present; otherwise resultFeature stays
        // null and the item is left off the map. Its first value is item.longitude, so
        // Point.fromLngLat receives longitude then latitude.
        item.longitude.lets(item.latitude) { lat, lng ->
            properties.addProperty(PROPERTY_GUID, item.guid.toString())
            val point = Point.fromLngLat(lat.toDouble(), lng.toDouble())
            resultFeature = Feature.fromGeometry(point, properties)
        }
        // The bitmap needs an attached activity; without one no image is registered and the icon
        // expression finds no image for this guid.
        val bitmap = getBasicMarkerBitmap(item)
        bitmap?.let {
            mapBoxMap?.style?.addImage(getMapMarkerPrefixForLayer(SYMBOL_BASIC_LAYER) + item.guid.toString(), it)
        }
        return resultFeature
    }

    /**
     * Parking marker text comes from the PARKING_FREE_SPOTS attribute in the form "free/total".
     */
    fun createParkingFearure(item: ItemFull): Feature? {
        var resultFeature: Feature? = null
        val properties = JsonObject()
        item.longitude.lets(item.latitude) { lat, lng ->
            properties.addProperty(PROPERTY_GUID, item.guid.toString())
            val point = Point.fromLngLat(lat.toDouble(), lng.toDouble())
            resultFeature = Feature.fromGeometry(point, properties)
        }
        // For example, "12/40" splits into ["12","40"] and gives a free marker labelled 12, while
        // "0/40" gives a full marker labelled 0. Any value that does not split into exactly two
        // parts gives the neutral "P" marker.
        val freeSpots =
            item.attributes.firstOrNull { it.type == AttributeType.PARKING_FREE_SPOTS.value }?.value?.split("/")
        // the first part of the value is the number of free spots
        val bitmap = if (freeSpots != null && freeSpots.size == 2) {
            // The first part must parse as an integer, because toInt throws otherwise.
            getParkingMarkerBitmap(freeSpots[0], freeSpots[0].toInt() > 0)
        } else {
            getParkingMarkerBitmap("", null)
        }
        bitmap?.let {
            mapBoxMap?.style?.addImage(
                getMapMarkerPrefixForLayer(SYMBOL_PARKING_LAYER) + item.guid.toString(),
                it
            )
        }
        return resultFeature
    }

    /**
     * Same shape as the basic feature; only the image comes from the MHD colour rules and the
     * image prefix belongs to the MHD layer.
     */
    fun createMhdFearure(item: Item): Feature? {
        var resultFeature: Feature? = null
        val properties = JsonObject()
        item.longitude.lets(item.latitude) { lat, lng ->
            properties.addProperty(PROPERTY_GUID, item.guid.toString())
            val point = Point.fromLngLat(lat.toDouble(), lng.toDouble())
            resultFeature = Feature.fromGeometry(point, properties)
        }
        val bitmap = getMhdMarkerBitmap(item)
        bitmap?.let {
            mapBoxMap?.style?.addImage(
                getMapMarkerPrefixForLayer(SYMBOL_MHD_LAYER) + item.guid.toString(),
                it
            )
        }
        return resultFeature
    }

    /**
     * Must be called only for items that have a MAP_CONTAINER attribute, because
     * getContainerMarkerBitmap uses first and throws when none is present.
     */
    fun createContainerFeature(item: ItemFull): Feature? {
        var resultFeature: Feature? = null
        val properties = JsonObject()
        item.longitude.lets(item.latitude) { lat, lng ->
            properties.addProperty(PROPERTY_GUID, item.guid.toString())
            val point = Point.fromLngLat(lat.toDouble(), lng.toDouble())
            resultFeature = Feature.fromGeometry(point, properties)
        }
        val bitmap = getContainerMarkerBitmap(item)
        bitmap?.let {
            mapBoxMap?.style?.addImage(
                getMapMarkerPrefixForLayer(SYMBOL_CONTAINER_LAYER) + item.guid.toString(),
                it
            )
        }
        return resultFeature
    }

    /**
     * Draws the track from the line source with a fixed width and colour; the layer is added once
     * per style.
     */
    internal fun setupLineLayer() {
        val lineLayer = LineLayer(getLayerIdForLayer(LINE_LAYER), getSourceIdForLayer(LINE_LAYER))
        lineLayer.setProperties(lineWidth(5.0f), lineColor(Color.parseColor("#004677")))
        if (mapBoxMap?.style?.getLayer(getLayerIdForLayer(LINE_LAYER)) == null) {
            mapBoxMap?.style?.addLayer(lineLayer)
        }
    }

    /**
     * The icon image expression joins the layer prefix with the feature's guid, so guid 42 in the
     * parking layer looks up "MAP_MARKER_SYMBOL_PARKING_LAYER_42". A layer that already exists is
     * left as it is.
     */
    fun addSymbolLayer(layerName: String) {
        val layer = mapBoxMap?.style?.getLayer(getLayerIdForLayer(layerName))
        if (layer == null) {
            val symbolLayerBasic = SymbolLayer(getLayerIdForLayer(layerName), getSourceIdForLayer(layerName))
            // Overlap is allowed so every marker stays visible, and the bottom anchor puts the
            // marker's tip on the coordinate. Icons are scaled 1.0 unless the selected flag reads
            // "true".
            symbolLayerBasic.withProperties(
                iconImage(
                    concat(literal(getMapMarkerPrefixForLayer(layerName)), get(PROPERTY_GUID))
                ),
                iconAllowOverlap(true),
                iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                iconSize(
                    match(
                        Expression.toString(get(PROPERTY_SELECTED)),
                        literal(1.0f),
                        Expression.stop("true", 1.5f)
                    )
                )
            )
            mapBoxMap?.style?.addLayer(symbolLayerBasic)
        }
    }

    internal fun setUpSymbolLayers() {
        addSymbolLayer(SYMBOL_BASIC_LAYER)
        addSymbolLayer(SYMBOL_CONTAINER_LAYER)
        addSymbolLayer(SYMBOL_MHD_LAYER)
        addSymbolLayer(SYMBOL_PARKING_LAYER)
    }

    /**
     * Reads only the first track and first segment of the GPX file at trackPath. If the file is
     * missing, the path list becomes empty and an empty line is pushed.
     */
    fun refreshLineSources() {
        val lineList = ArrayList<Point>()
        val gpxFile = PreparatorUtils.getGpxFile(trackPath)
        val tmpList = gpxFile?.treks?.firstOrNull()?.trekSegments?.firstOrNull()?.trekPoints
        val tmpArrayList = tmpList?.map { it.latitude to it.longitude }
        // The list is reset on every call, so the bounds in zoomToBounds reflect only the latest
        // track.
        listLngLatPath = arrayListOf()
        // The block's first value is the point's latitude and its second the longitude, so LatLng
        // gets latitude then longitude and Point.fromLngLat gets longitude then latitude.
        tmpArrayList?.forEach { pair ->
            pair.first.lets(pair.second) { lon, lat ->
                listLngLatPath?.add(LatLng(lon, lat))
                val point = Point.fromLngLat(lat, lon)
                lineList.add(point)
            }
        }
        // The line geometry goes straight to the source and not into featureCollections, so the
        // stored line collection is not updated here.
        val exitingSource = mapBoxMap?.style?.getSource(getSourceIdForLayer(LINE_LAYER)) as? GeoJsonSource
        exitingSource?.setGeoJson(LineString.fromLngLats(lineList))
    }

    /**
     * With newData true, it rebuilds all four collections from allItems and re-marks the selected
     * guid. With false, it only re-sends the stored collections so that changed selection flags
     * are drawn.
     */
    internal fun refreshSymbolSources(newData: Boolean = false) {
        val containerFeatureList = ArrayList<Feature>()
        val basicFeatureList = ArrayList<Feature>()
        // Items in the ITEMS_OTHER category go to the container layer when they have a
        // MAP_CONTAINER attribute and yield a feature, and to the basic layer otherwise.
        if (newData) {
            mapViewModelNew.allItems.value?.get(ITEMS_OTHER)?.forEach { item ->
                val containerFeature = item as ItemFull
                val attributes = containerFeature.attributes
                var containerAdded = false
                // setSelectedForRefreshData flags the rebuilt feature and reopens its detail
                // window, so a selection survives each periodic data refresh.
                attributes.firstOrNull { it.type == AttributeType.MAP_CONTAINER.value }?.let {
                    val feature = createContainerFeature(containerFeature)
                    if (feature != null) {
                        if (selectedFeatureGuid == item.guid)
                            setSelectedForRefreshData(feature)
                        containerFeatureList.add(feature)
                        containerAdded = true
                    }
                }
                // An item with a container attribute but no coordinates yields no container
                // feature, so it falls through here and is also dropped as a basic feature.
                if (!containerAdded) {
                    val feature = createBasicFearure(item)
                    if (feature != null) {
                        if (selectedFeatureGuid == item.guid)
                            setSelectedForRefreshData(feature)
                        basicFeatureList.add(feature)
                    }
                }
                // Each processed item moves lastMarker, including items that received no feature.
                item.longitude.lets(item.latitude) { lat, lng ->
                    lastMarker = LatLng(lng.toDouble(), lat.toDouble())
                }
            }
        }
        val containerExitingSource =
            mapBoxMap?.style?.getSource(getSourceIdForLayer(SYMBOL_CONTAINER_LAYER)) as? GeoJsonSource
        // A category whose list is null keeps its previous collection, so a missing category does
        // not wipe markers already shown.
        if (containerExitingSource != null && featureCollections[SYMBOL_CONTAINER_LAYER] != null) {
            // The same list check guards the basic layer below, since both layers are filled from
            // ITEMS_OTHER.
            if (newData && mapViewModelNew.allItems.value?.get(ITEMS_OTHER) != null)
                featureCollections[SYMBOL_CONTAINER_LAYER] = FeatureCollection.fromFeatures(containerFeatureList)
            containerExitingSource.setGeoJson(featureCollections[SYMBOL_CONTAINER_LAYER])
        }
        val basicExitingSource =
            mapBoxMap?.style?.getSource(getSourceIdForLayer(SYMBOL_BASIC_LAYER)) as? GeoJsonSource
        if (basicExitingSource != null && featureCollections[SYMBOL_BASIC_LAYER] != null) {
            if (newData && mapViewModelNew.allItems.value?.get(ITEMS_OTHER) != null)
                featureCollections[SYMBOL_BASIC_LAYER] = FeatureCollection.fromFeatures(basicFeatureList)
            basicExitingSource.setGeoJson(featureCollections[SYMBOL_BASIC_LAYER])
        }
        // Parking items are cast to ItemFull, because their markers read the free-spots attribute.
        val parkingFeatureList = ArrayList<Feature>()
        if (newData) {
            // The parking, MHD and container blocks each follow the same rebuild, store and push
            // steps.
            mapViewModelNew.allItems.value?.get(ITEMS_PARKING)?.forEach {
                val parkingFeature = it as ItemFull
                createParkingFearure(parkingFeature)?.let { feature ->
                    if (selectedFeatureGuid == it.guid)
                        setSelectedForRefreshData(feature)
                    parkingFeatureList.add(feature)
                }
                it.longitude.lets(it.latitude) { lat, lng ->
                    lastMarker = LatLng(lng.toDouble(), lat.toDouble())
                }
            }
        }
        val parkingExitingSource =
            mapBoxMap?.style?.getSource(getSourceIdForLayer(SYMBOL_PARKING_LAYER)) as? GeoJsonSource
        if (parkingExitingSource != null && featureCollections[SYMBOL_PARKING_LAYER] != null) {
            if (newData && mapViewModelNew.allItems.value?.get(ITEMS_PARKING) != null)
                featureCollections[SYMBOL_PARKING_LAYER] = FeatureCollection.fromFeatures(parkingFeatureList)
            parkingExitingSource.setGeoJson(featureCollections[SYMBOL_PARKING_LAYER])
        }
        // MHD items need no cast; their marker uses only the title and iconId.
        val mhdFeatureList = ArrayList<Feature>()
        if (newData) {
            mapViewModelNew.allItems.value?.get(ITEMS_MHD)?.forEach {
                val mhdFeature = it
                createMhdFearure(mhdFeature)?.let { feature ->
                    if (selectedFeatureGuid == it.guid)
                        setSelectedForRefreshData(feature)
                    mhdFeatureList.add(feature)
                }
                it.longitude.lets(it.latitude) { lat, lng ->
                    lastMarker = LatLng(lng.toDouble(), lat.toDouble())
                }
            }
        }
        val mhdExitingSource = mapBoxMap?.style?.getSource(getSourceIdForLayer(SYMBOL_MHD_LAYER)) as? GeoJsonSource
        // Nothing is pushed when the style has no source for the layer, for example before
        // setupSymbolSources has run on the current style.
        if (mhdExitingSource != null && featureCollections[SYMBOL_MHD_LAYER] != null) {
            if (newData && mapViewModelNew.allItems.value?.get(ITEMS_MHD) != null)
                featureCollections[SYMBOL_MHD_LAYER] = FeatureCollection.fromFeatures(mhdFeatureList)
            mhdExitingSource.setGeoJson(featureCollections[SYMBOL_MHD_LAYER])
        }
    }

    /**
     * The listener classes are defined elsewhere; they are given the map and this fragment.
     */
    fun setupClickListeners() {
        mapBoxMap?.let { map ->
            map.addOnMapClickListener(SectionMapFragmentSetupClickListenersInlinedLetLambda1(map, this))
        }
    }

    /**
     * Queries every stored layer at the tapped point. If several layers hit, each match calls
     * setSelected in turn and the last one processed stays selected.
     */
    internal fun handleClickIcon(screenPoint: PointF) {
        var found = false
        // The keys include LINE_LAYER, so the track layer is queried as well.
        featureCollections.forEach { fc ->
            val features = mapBoxMap?.queryRenderedFeatures(
                screenPoint, getLayerIdForLayer(fc.key)
            )
            if (!features.isNullOrEmpty()) {
                found = true
                setSelected(features[0])
            }
        }
        // A tap on empty map clears the selection, closes the sheet and re-pushes the collections
        // so enlarged icons shrink.
        if (!found) {
            deselectAll()
            hideBottomInfoWindow()
            refreshSymbolSources(false)
        }
    }

    /**
     * Used during a rebuild. The flag is set on the new feature before it is stored, and no camera
     * move or extra push is made, because the caller pushes right after.
     */
    private fun setSelectedForRefreshData(feature: Feature) {
        feature.addBooleanProperty(PROPERTY_SELECTED, true)
        showBottomInfoWindow(feature)
    }

    /**
     * Order: clear all flags and the guid, open the detail, flag the matching stored feature, move
     * the camera, then push with newData false so the enlarged icon is drawn.
     */
    private fun setSelected(feature: Feature) {
        deselectAll()
        showBottomInfoWindow(feature)
        selectFeature(feature)
        animateCameraToSelection(feature, mapBoxMap?.cameraPosition?.zoom)
        refreshSymbolSources()
    }

    /**
     * The one source of truth for the selection across rebuilds; a null value means nothing is
     * selected.
     */
    private var selectedFeatureGuid: Long? = null

    /**
     * Setting the state to hidden also fires the sheet callback registered in initMapbox, which
     * deselects and re-pushes.
     */
    fun hideBottomInfoWindow() {
        removeFragmentsFromBottomInfoWindow()
        requireView().findViewById<FloatingActionButton>(R.id.navigationButton).visible(false)
        BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout))
            .apply { state = BottomSheetBehavior.STATE_HIDDEN }
    }

    /**
     * Clears the info window container before the view is torn down.
     */
    override fun onDestroyView() {
        requireView().findViewById<FrameLayout>(R.id.infoWindowFrameLayout).removeAllViews()
        super.onDestroyView()
    }

    /**
     * Commits one removal transaction per child fragment.
     */
    fun removeFragmentsFromBottomInfoWindow() {
        childFragmentManager.fragments.forEach {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Searches every category for the feature's guid and picks the detail type by category. MHD
     * items get the MHD detail; ITEMS_OTHER items with a container attribute get the container
     * detail, and others the generic one; parking items get the generic detail.
     */
    fun showBottomInfoWindow(feature: Feature) {
        val selectedFeatureGuid = feature.getNumberProperty(PROPERTY_GUID)?.toLong()
        var fragmentToShow: Fragment? = null
        // All matches are visited and no loop breaks, so if the guid appears in several
        // categories, the last match decides the fragment.
        mapViewModelNew.allItems.value?.keys?.forEach { key ->
            mapViewModelNew.allItems.value?.get(key)?.forEach {
                if (selectedFeatureGuid != null && it.guid == selectedFeatureGuid) {
                    if (key == ITEMS_MHD) {
                        fragmentToShow = MHDDetailFragment.newInstance(it)
                    } else if (key == ITEMS_OTHER) {
                        val itemFull = (it as? ItemFull)
                        val containerAttribute =
                            itemFull?.attributes?.firstOrNull { it.type == AttributeType.MAP_CONTAINER.value }
                        if (containerAttribute != null) {
                            val name = itemFull?.title ?: ""
                            val types: String = containerAttribute.value ?: ""
                            fragmentToShow = ContainerDetailFragment.newInstance(
                                name,
                                MapUtils.getContainersTypeFromStringValue(types)
                            )
                        } else {
                            fragmentToShow = DetailFragment.newInstance(itemFull)
                        }
                    } else if (key == ITEMS_PARKING) {
                        fragmentToShow = DetailFragment.newInstance(it as? ItemFull)
                    }
                }
            }
        }
        // The sheet height is set to the map height minus 90 dp, so part of the map stays visible
        // above it.
        if (fragmentToShow != null) {
            requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout).visible(true)
            requireView().findViewById<FloatingActionButton>(R.id.navigationButton).visible(true)
            requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout).layoutParams.let {
                it.height = requireView().findViewById<MapView>(R.id.mapBoxMapView).height - getDp(90)
                requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout).layoutParams = it
            }
            // Only a hidden sheet is collapsed; a sheet the user has expanded keeps its state.
            BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout)).apply {
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            // Each detail is added to the back stack, so repeated selections stack up entries.
            childFragmentManager.beginTransaction()
                .replace(R.id.infoWindowFrameLayout, fragmentToShow!!)
                .addToBackStack(null)
                .commit()
        } else {
            // A guid with no matching item closes the sheet and the navigation button and removes
            // any detail still shown.
            requireView().findViewById<LinearLayout>(R.id.bottomSheetFrameLayout).visible(false)
            requireView().findViewById<FloatingActionButton>(R.id.navigationButton).visible(false)
            removeFragmentsFromBottomInfoWindow()
        }
    }

    /**
     * Matches stored features by comparing their guid property elements, sets their flag and
     * remembers the guid. The change is seen only after the collections are pushed again.
     */
    private fun selectFeature(feature: Feature) {
        featureCollections.forEach { fc ->
            fc.value.features()?.forEach {
                if (it.getProperty(PROPERTY_GUID) == feature.getProperty(PROPERTY_GUID)) {
                    it.properties()?.addProperty(PROPERTY_SELECTED, true)
                    selectedFeatureGuid = it.getNumberProperty(PROPERTY_GUID).toLong()
                }
            }
        }
    }

    /**
     * Clears the guid and sets the flag to false on every stored feature; redrawing is left to the
     * caller.
     */
    private fun deselectAll() {
        selectedFeatureGuid = null
        featureCollections.forEach { fc ->
            fc.value.features()?.forEach { feature ->
                feature.properties()?.addProperty(PROPERTY_SELECTED, false)
            }
        }
    }

    /**
     * Needs an attached activity and returns null when there is none.
     */
    private fun getBasicMarkerBitmap(item: Item): Bitmap? {
        activity?.let {
            return MapUtils.getBasicMarkerBitmap(it, item, item.iconUrl)
        }
        return null
    }

    /**
     * A null isFree gives a neutral "P" marker in gray on black. true or false give the given
     * number in the free or full colour.
     */
    private fun getParkingMarkerBitmap(number: String, isFree: Boolean?): Bitmap? {
        activity?.let {
            val result = if (isFree == null) {
                MapUtils.getStringBitmap(it, "P", R.color.gray, R.color.black)
            } else {
                if (isFree) {
                    MapUtils.getStringBitmap(it, number, R.color.freeParkingColor)
                } else {
                    MapUtils.getStringBitmap(it, number, R.color.fullParkingColor)
                }
            }
            return result
        }
        return null
    }

    /**
     * iconId values 9000 to 9003 each get a fixed colour, and any other id gets the primary
     * colour. The marker text is the item title, or empty when there is none.
     */
    private fun getMhdMarkerBitmap(item: Item): Bitmap? {
        activity?.let {
            val colorId = when (item.iconId) {
                9000 -> R.color.gray_darker
                9001 -> R.color.busYellow
                9002 -> R.color.busRed
                9003 -> R.color.busBlue
                else -> R.color.primaryEtColor
            }
            return MapUtils.getStringBitmap(it, item.title ?: "", colorId)
        }
        return null
    }

    private fun getContainerMarkerBitmap(item: ItemFull): Bitmap? {
        // Throws if the item has no MAP_CONTAINER attribute; callers must check for one first.
        val containerAttribute = item.attributes.first { it.type == AttributeType.MAP_CONTAINER.value }
        // The attribute value is a space-separated list; for example "paper glass" becomes
        // ["paper","glass"].
        val containers = containerAttribute.value?.split(" ")
        // The cache is keyed by the whole value, so the same set in another order builds a
        // separate bitmap.
        var cachedBitmap = cashedMarkers[containerAttribute.value]
        if (cachedBitmap != null) {
            return cachedBitmap
        } else {
            // A null attribute value builds a bitmap from an empty list, and that bitmap is not
            // cached because there is no key.
            cachedBitmap = MapUtils.getContainerBitmap(containers ?: arrayListOf<String>())
            cachedBitmap.lets(containerAttribute.value) { bitmap, key ->
                cashedMarkers.put(key, bitmap)
            }
            return cachedBitmap
        }
    }

    /**
     * Once location permission is granted, it enables the location display and refits the camera,
     * which restores the saved camera if one is set.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        enampleMyLocation()
        zoomToBounds()
    }

    companion object {

        /**
         * Builds the argument bundle read in onCreate and the refresh methods. Absent optional
         * values are left out, so their getters return null and nothing is posted.
         */
        fun newInstance(
            items: ArrayList<ItemFull>? = null,
            itemGuids: ArrayList<Long>? = null,
            sectionGuid: Long? = null,
            sectionTitle: String,
            sectionColor: Int?,
            path: String? = null,
            mhdUrl: String? = null,
            parkingUrl: String? = null,
            showRefreshButton: Boolean = false
        ) = SectionMapFragment().apply {
            arguments = Bundle().apply {
                // Falls back to the primary colour, so onCreate always finds a section color.
                putInt(SECTION_COLOR, sectionColor ?: appContext.getETColor(R.color.primaryEtColor))
                // Explicit guids take priority; items contribute only their guids, and no guid
                // array is stored when neither gives any.
                if (itemGuids != null) {
                    putLongArray(ITEM_GUIDS, itemGuids.toLongArray())
                } else {
                    val longList = ArrayList<Long>()
                    items?.forEach {
                        longList.add(it.guid)
                    }
                    if (longList.size > 0) {
                        putLongArray(ITEM_GUIDS, longList.toLongArray())
                    }
                }
                if (sectionGuid != null) {
                    putLong(SECTION_GUID, sectionGuid)
                }
                if (path != null) {
                    putString(PATH, path)
                }
                putString(SECTION_TITLE, sectionTitle)
                putBoolean(SHOW_REFRESH_BUTTON, showRefreshButton)
                if (mhdUrl != null) {
                    putString(MHD_URL, mhdUrl)
                }
                if (parkingUrl != null) {
                    putString(PARKING_URL, parkingUrl)
                }
            }
        }

        /**
         * Bundle keys shared by newInstance, onCreate and the refresh methods.
         */
        const val SECTION_COLOR = "SECTION_COLOR"
        const val ITEM_GUIDS = "ITEM_GUIDS"
        const val SECTION_GUID = "SECTION_GUID"
        const val PATH = "PATH"
        const val SECTION_TITLE = "SECTION_TITLE"
        const val SHOW_REFRESH_BUTTON = "SHOW_REFRESH_BUTTON"
        const val MHD_URL = "MHD_URL"
        const val PARKING_URL = "PARKING_URL"
    }
}
