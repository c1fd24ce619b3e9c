/*
 * Shows a map section whose style, GeoJSON source URLs and filter controls come from a
 * SectionBrief passed in the fragment arguments. onActivityCreated reads the section, parses
 * styleUrl and the source list out of its URL into geojsonUrlMap, then wires view model observers
 * that load sorted filter options and saved preferences for each kind of map control the section
 * has. initMapbox sets symbol and gesture settings once the map exists, loads the style unless a
 * style-change control is present, and hooks camera and click listeners. A map click gathers
 * rendered features that carry an etguid property, places a marker and shows their details in a
 * child info fragment. Any camera move outside an animation removes that marker again.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mapbox.android.core.connectivity.ConnectivityReceiver
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.ControlFull
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.viewModel.ignoreHiddenAndPassed
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.visible
import java.io.Serializable
import java.util.ArrayList
import android.graphics.PointF
import android.net.Uri

/**
 * Open so subclasses can override onLatLngClick, removeInfoMarker and the empty
 * addSourcesIfAllIsReady hook.
 */
open class AdvancedMapFragment : MapBoxMapFragment() {

    /**
     * While this is null, addInfoMarker and removeInfoMarker skip all symbol work and infoMarker
     * stays null.
     */
    var symbolManager: SymbolManager? = null
    /**
     * Property keys read from each rendered feature's JSON properties in onLatLngClick; a feature
     * is used only if it has ET_GUID.
     */
    val ET_GUID: String = "etguid"
    val ET_TITLE: String = "ettitle"
    val ET_TEXT: String = "ettext"
    val ET_WORKING_HOURS: String = "working_hours"
    val ET_ADDRESS: String = "address"
    val ET_PHONE: String = "phone"
    val ET_EMAIL: String = "email"
    val ET_WEB: String = "web"
    /**
     * Image name given to withIconImage; the loaded style must hold an image under this name for
     * the marker to be drawn.
     */
    val MARKER_ICON: String = "markerIcon"
    /**
     * Bundle key for lastInfoLatLng, written in onSaveInstanceState and read from the arguments in
     * onActivityCreated.
     */
    val INFO_MARKER_LAT_LNG: String = "infoMarkerLatLng"
    /**
     * Query parameter inside each GeoJSON URL that names its source; its value becomes the
     * geojsonUrlMap key.
     */
    val SOURCE_ID: String = "source-id"
    /**
     * Query parameter of the section URL that holds the style URI.
     */
    val STYLE_URL: String = "styleUrl"

    var infoMarker: Symbol? = null
    var filterMenuItem: MenuItem? = null
    var dateFilterMenuItem: MenuItem? = null
    /**
     * Position of the currently open marker; initMapbox reopens it when it is set.
     */
    var lastInfoLatLng: LatLng? = null
    /**
     * Keyed by each URL's source-id parameter, or by the whole URL when that parameter is missing;
     * a later URL with the same key replaces the earlier one.
     */
    val geojsonUrlMap = hashMapOf<String, GejsonMapData>()
    /**
     * Stays empty unless the section URL has a styleUrl parameter.
     */
    var styleUrl = ""
    var section: SectionBrief = SectionBrief()

    override fun prepareNavigation(activity: FragmentActivity) {
        if (activity is MainActivity) {
            activity.showToolbar(title = sectionTitle, showBack = true)
        }
        (activity as MainActivity).handleBottomNavigation(false)
    }

    /**
     * Only url is filled in this class; geojsonData stays null here.
     */
    inner class GejsonMapData {
        var url: String? = null
        var geojsonData: String? = null
    }

    /**
     * Does nothing when the context or map is missing. The first parameter is not read in this
     * body.
     */
    override fun initMapbox(first: Boolean) {
        if (context == null || mapBoxMap == null) {
            return
        }
        // hideLoading is called only from the style-loaded callback below, so with a style-change
        // control this method leaves the loading state shown.
        showLoading()

        symbolManager?.apply {
            iconAllowOverlap = true
            iconTranslate = arrayOf(-4f, 5f)
            iconRotationAlignment = Property.ICON_ROTATION_ALIGNMENT_VIEWPORT
        }
        // Rotation and tilt are switched off, so the map stays flat and north-up.
        mapBoxMap?.uiSettings?.isRotateGesturesEnabled = false

        mapBoxMap?.uiSettings?.isTiltGesturesEnabled = false

        mapBoxMap?.uiSettings?.isAttributionEnabled = true

        // The default style from styleUrl is loaded only when the section has no
        // MAPBOX_STYLE_CHANGE control; otherwise this method sets no style.
        if (
            section.controls.none {
                it.type == ControlType.MAPBOX_STYLE_CHANGE.value
            }
        ) {

mapBoxMap?.setStyle(Style.Builder().fromUri(styleUrl),
                object : Style.OnStyleLoaded {
                    override fun onStyleLoaded(style: Style) {
                        hideLoading()
                    }
                })


        }

        // Reopens the saved marker. onLatLngClick returns at once if an animation is running.
        lastInfoLatLng?.let {
            onLatLngClick(it)
        }
        // The fragment is the lifecycle owner, so this observer stops receiving updates when the
        // fragment is destroyed.
        viewModel.styleFilterPrefs.observe(this, AdvancedMapFragmentInitMapboxClosure2(this))

        // view!! throws if this runs while the fragment has no view.
        view!!.findViewById<MapView?>(R.id.mapBoxMapView)?.addOnDidFinishLoadingMapListener(AdvancedMapFragmentInitMapboxClosure3(this))
        view!!.findViewById<MapView?>(R.id.mapBoxMapView)?.addOnDidFinishLoadingStyleListener(AdvancedMapFragmentInitMapboxClosure4(this))



        // Moves made while animationRunning is true are ignored, so an animated camera change does
        // not close the marker.
        mapBoxMap?.addOnCameraMoveListener(object : MapboxMap.OnCameraMoveListener {
            override fun onCameraMove() {
                if (!animationRunning) {
                    removeInfoMarker()
                }
            }
        })

        // Returning true marks each click as handled by this listener.
        mapBoxMap?.addOnMapClickListener(object : MapboxMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng): Boolean {
                onLatLngClick(latLng)
                return true
            }
        })
    }

    /**
     * Takes comma-separated layer ids, e.g. "roads,parks", and sets the visibility of each layer
     * the style has. Ids are not trimmed, so "roads, parks" looks up " parks" and skips it.
     * Nothing changes before a style is loaded.
     */
    fun showLayers(layers: String, show: Boolean) {
        layers.split(",").forEach {
            val style = mapBoxMap?.style
            style?.getLayer(it)?.let {
                if (!show) {
                    it.setProperties(PropertyFactory.visibility(Property.NONE))
                } else {
                    it.setProperties(PropertyFactory.visibility(Property.VISIBLE))
                }
            }
        }
    }

    /**
     * Prints animationRunning to standard output, then ignores clicks while an animation runs.
     */
    open fun onLatLngClick(latlng: LatLng) {
        System.out.println(animationRunning)
        if (animationRunning) {
            return
        }
        // Rendered features are queried at the screen pixel of the clicked coordinate.
        val screenPoint: PointF? = mapBoxMap?.projection?.toScreenLocation(latlng)
        screenPoint?.let { it ->

            val features = mapBoxMap?.queryRenderedFeatures(it)
// Sorted by guid: features sharing a guid collapse to the last one seen, and info items appear in
// guid string order.
val finalMap = sortedMapOf<String, MapBoxMapInfoFragment.MapBoxMapItem>()

            features?.let { features ->
                features.forEach {
                    if (it.properties()?.asJsonObject?.has(ET_GUID) == true) {
                        // guid falls back to "" as the map key, while etguid keeps the nullable
                        // value for the item.
                        val guid = (it.properties()?.asJsonObject?.get(ET_GUID)?.asString ?: "")
                        val etguid = (it.properties()?.asJsonObject?.get(ET_GUID)?.asString)
                        val ettitle = (it.properties()?.asJsonObject?.get(ET_TITLE)?.asString)
                        val ettext = (it.properties()?.asJsonObject?.get(ET_TEXT)?.asString)
                        val etWorkingHours = (it.properties()?.asJsonObject?.get(ET_WORKING_HOURS)?.asString)
                        val etAddress = (it.properties()?.asJsonObject?.get(ET_ADDRESS)?.asString)
                        val etEmail = (it.properties()?.asJsonObject?.get(ET_EMAIL)?.asString)
                        val etWeb = (it.properties()?.asJsonObject?.get(ET_WEB)?.asString)
                        val etPhone = (it.properties()?.asJsonObject?.get(ET_PHONE)?.asString)

                        // Values are passed in the constructor's order, with phone before email.
                        finalMap[guid] = MapBoxMapInfoFragment.MapBoxMapItem(etguid, ettitle, ettext, etWorkingHours, etAddress, etPhone, etEmail, etWeb)
                    }
                }
            }

            // The marker and info fragment appear only if a feature matched. Two features with
            // guids "a" and "b" give size 2 and showBigInfo true, while a single feature gives
            // false.
            if (finalMap.isNotEmpty()) {
                addInfoMarker(latlng, finalMap.size > 1)

                // replace keeps at most one info fragment in the container.
                childFragmentManager.beginTransaction()
                    .replace(R.id.infoWindowFrameLayout, MapBoxMapInfoFragment.newInstance(ArrayList<MapBoxMapInfoFragment.MapBoxMapItem>(finalMap.values)))
                    .commit()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Checked before super, so the base view setup is skipped when offline. The fragment is
        // popped from the back stack and an OK dialog is shown instead.
        if (!ConnectivityReceiver.isConnected(context)) {
            fragmentManager?.popBackStack()
            context?.showOkDialog("Chyba internetového připojení", "Prosím zkontrolujte připojeni k internetu a akci opakujte.")
            return
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (arguments?.containsKey(INFO_MARKER_LAT_LNG) == true) {
            lastInfoLatLng = arguments?.getParcelable(INFO_MARKER_LAT_LNG)
        }
        (arguments?.getSerializable("BUNDLE_KEY_SECTION") as? SectionBrief)?.let { sectionBrief ->
            section = sectionBrief
            section.url?.let {
                val url = Uri.parse(it)

                val styleUrl = url.getQueryParameter(STYLE_URL)
                this.styleUrl = styleUrl ?: ""
                url.getQueryParameter("array")?.let { arrayString ->
                    val trimmed = arrayString.replace("[", "").replace("]", "")
                    val strings = trimmed.split(",")

                    strings.forEach { url ->
                        val sourceId = Uri.parse(url).getQueryParameter(SOURCE_ID)
                        geojsonUrlMap[sourceId ?: url] = GejsonMapData().apply {
                            this.url = url

                        }
                    }
                }
            }
            // prepareNavigation uses this title for the toolbar.
            sectionTitle = section.title ?: ""
        }
        // Runs only after section, styleUrl and geojsonUrlMap are set, so the base class sees the
        // parsed values.
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment.
        val viewModel = ViewModelProviders.of(this).get(CityguideViewModel::class.java)
        val sectionGuid = section.guid
        // postValue delivers the guid to observers later on the main thread, not immediately.
        viewModel.sectionGuid.postValue(sectionGuid)
        val mapLayerFilter = section.controls.any {
            it.type == ControlType.MAPBOX_LAYER_FILTER.value
        }
        val mapStyleChange = section.controls.any {
            it.type == ControlType.MAPBOX_STYLE_CHANGE.value
        }
        val mapFeatureFilter = section.controls.any {
            it.type == ControlType.MAPBOX_FEATURE_FILTER.value
        }

        val controlsSet = mutableSetOf<ControlType>()
        if (mapLayerFilter) {
            controlsSet.add(ControlType.FILTER)
            // The Filter badge shows the number of active option predicates and hides itself at
            // zero.
            viewModel.filterPrefs.observe(this, Observer { filterPrefs ->
                val count = filterPrefs.newOptionsPredicates.size
                filterMenuItem?.actionView?.findViewById<TextView?>(R.id.badgeTextView)?.let { badgeTextView ->
                    badgeTextView.text = "$count"
                    badgeTextView.visible(count > 0)
                }
            })

            // Each sectionsEager emission rebuilds the sorted layer-filter options and reloads
            // saved preferences for this section guid. A control with no options yields an empty
            // list.
            viewModel.sectionsEager.ignoreHiddenAndPassed().observe(this, Observer {

                var filterOptions = listOf<Option>()
                val filterControl = section.controls.find { it.type == ControlType.MAPBOX_LAYER_FILTER.value }

                filterControl?.let {
                    filterOptions = filterControl.options?.sortedWith(AdvancedMapFragmentOnActivityCreatedSpecialInlinedSortedByClosure3x1()) ?: listOf()
                }

                viewModel.filterOptions.postValue(filterOptions)

                viewModel.filterPrefs.postValue(FilterPrefs.loadFromSharedPrefs(sectionGuid, filterOptions, true))

            })
        }
        if (mapStyleChange || mapFeatureFilter) {

            // This observer also writes the badge of filterMenuItem.
            viewModel.styleFilterPrefs.observe(this, Observer { filterPrefs ->
                val count = filterPrefs.newOptionsPredicates.size
                filterMenuItem?.actionView?.findViewById<TextView?>(R.id.badgeTextView)?.let { badgeTextView ->
                    badgeTextView.text = "$count"
                    badgeTextView.visible(count > 0)
                }
            })

            // Style-change options feed styleFilterOptions and styleFilterPrefs.
            if (mapStyleChange) {

                viewModel.sectionsEager.ignoreHiddenAndPassed().observe(this, Observer {

                    var filterOptions = listOf<Option>()
                    val filterControl = section.controls.find { it.type == ControlType.MAPBOX_STYLE_CHANGE.value }

                    filterControl?.let {
                        filterOptions = filterControl.options?.sortedWith(AdvancedMapFragmentOnActivityCreatedSpecialInlinedSortedByClosure5x1()) ?: listOf()
                    }

                    viewModel.styleFilterOptions.postValue(filterOptions)

                    viewModel.styleFilterPrefs.postValue(FilterPrefs.loadFromSharedPrefs(sectionGuid, filterOptions))
                })
            }
            // Feature-filter options feed dateFilterOptions and dateFilterPrefs.
            if (mapFeatureFilter) {


                viewModel.sectionsEager.ignoreHiddenAndPassed().observe(this, Observer {

                    var filterOptions = listOf<Option>()
                    val filterControl = section.controls.find { it.type == ControlType.MAPBOX_FEATURE_FILTER.value }

                    filterControl?.let {
                        filterOptions = filterControl.options?.sortedWith(AdvancedMapFragmentOnActivityCreatedSpecialInlinedSortedByClosure6x1()) ?: listOf()
                    }

                    viewModel.dateFilterOptions.postValue(filterOptions)

                    viewModel.dateFilterPrefs.postValue(FilterPrefs.loadFromSharedPrefs(sectionGuid, filterOptions))
                })
            }

        }





    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key is written only while a marker is open.
        lastInfoLatLng?.let { latLng ->
            outState.putParcelable(INFO_MARKER_LAT_LNG, latLng)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * deleteAll first, so at most one symbol is on the map at a time. The camera then animates to
     * the point at the current zoom.
     */
    fun addInfoMarker(latLng: LatLng, showBigInfo: Boolean = true) {
        symbolManager?.deleteAll()
        lastInfoLatLng = null
        showBottomInfoWindow(true, showBigInfo)
        lastInfoLatLng = latLng

        val options = SymbolOptions()
            .withLatLng(lastInfoLatLng)
            .withIconImage(MARKER_ICON)
            .withIconAnchor(Property.ICON_ANCHOR_CENTER)

        infoMarker = symbolManager?.create(options)

        var zoom = mapBoxMap?.cameraPosition?.zoom
        animateCameraToPosition(latLng, zoom)
    }

    /**
     * The zoom is kept in lastZoom so the base class can reuse it.
     */
    override fun onPause() {
        super.onPause()
        var zoom = mapBoxMap?.cameraPosition?.zoom
        lastZoom = zoom
    }

    /**
     * Removes every symbol, not only infoMarker. The infoMarker reference itself is kept.
     */
    open fun removeInfoMarker() {
        symbolManager?.deleteAll()
        showBottomInfoWindow(false)
    }

    /**
     * The marker is removed first, even when an existing dialog tagged "dialog_filter_mapboxmap"
     * makes the method return without opening a second one.
     */
    private fun showFilterDialog() {

        removeInfoMarker()
        val ft = childFragmentManager.beginTransaction()
        val alertDialog = childFragmentManager.findFragmentByTag("dialog_filter_mapboxmap")
        if (alertDialog != null) {
            return
        }
        val mbfd = MapboxMapFilterDialogFragment.newInstance(sectionColor, section.guid)

        val wmlp = WindowManager.LayoutParams()
        mbfd.dialog?.window?.let {
            wmlp.copyFrom(it.attributes)
            // Width is 60% of the screen, e.g. 1080 px becomes 648.
            wmlp.width = (resources.displayMetrics.widthPixels * 0.6).toInt()
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        mbfd.dialog?.window?.apply {
            attributes = wmlp
        }

        mbfd.show(ft, "dialog_filter_mapboxmap")
    }
    /**
     * Works like showFilterDialog, but uses its own tag, so both dialogs can be open
     * independently.
     */
    private fun showDateFilterDialog() {

        removeInfoMarker()
        val ft = childFragmentManager.beginTransaction()
        val alertDialog = childFragmentManager.findFragmentByTag("dialog_date_filter_mapboxmap")
        if (alertDialog != null) {
            return
        }
        val mbfd = MapboxMapDateFilterDialog.newInstance(sectionColor, section.guid)

        val wmlp = WindowManager.LayoutParams()
        mbfd.dialog?.window?.let {
            wmlp.copyFrom(it.attributes)
            wmlp.width = (resources.displayMetrics.widthPixels * 0.6).toInt()
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        mbfd.dialog?.window?.apply {
            attributes = wmlp
        }

        mbfd.show(ft, "dialog_date_filter_mapboxmap")
    }

    /////// Options menu //////////////
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Toolbar items are recreated on each call to onCreateOptionsMenu.
        handleControlsToolbar(section.controls)
    }

    /**
     * Adds at most one date item and one filter item. The date item appears for either a
     * style-change or a feature-filter control.
     */
    fun handleControlsToolbar(controls: List<ControlFull>) {
        controls.find { it.type == ControlType.MAPBOX_STYLE_CHANGE.value || it.type == ControlType.MAPBOX_FEATURE_FILTER.value }?.let {
            // The click lambda opens the matching dialog. The stored item lets the badge observers
            // update its count.
            dateFilterMenuItem = createBadgedMenuItem("Date Filter", Icon("assets://calendar_filter", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
                showDateFilterDialog()
            }
        }
        controls.find { it.type == ControlType.MAPBOX_LAYER_FILTER.value }?.let {
            filterMenuItem = createBadgedMenuItem("Filter", Icon("assets://filter", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
                showFilterDialog()
            }
        }
    }

    /**
     * Empty in this class; subclasses override it.
     */
    open fun addSourcesIfAllIsReady(){

    }

    override fun onDestroyView() {
        // The info container is emptied before the base class tears the view down.
        view!!.findViewById<FrameLayout>(R.id.infoWindowFrameLayout).removeAllViews()
        super.onDestroyView()
    }

    companion object {

        fun newInstance(section: SectionBrief): AdvancedMapFragment {
            val args = Bundle()
            val fragment = AdvancedMapFragment()
            // A section that is not Serializable is stored as null, so onActivityCreated keeps the
            // default SectionBrief.
            args.putSerializable("BUNDLE_KEY_SECTION", (section as? Serializable))
            fragment.arguments = args
            return fragment
        }

    }
}
