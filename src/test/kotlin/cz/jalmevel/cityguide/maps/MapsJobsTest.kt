/*
 * Drives the map screens of MainActivity under Robolectric with native graphics. It covers section
 * maps with their symbol, line, bus and parking layers, a map defined by a style with its layer
 * and style dialogs, the feeling map, the my-location button, camera fitting, and the pie bitmap
 * of containers. Each test starts a fresh StartHost, waits for the splash to go and the dashboard
 * to be added, and then navigates through the navigator directly. Map content is read back from
 * the GeoJSON sources behind the layers and compared by rounded coordinates. Styles, sources and
 * bottom sheets load asynchronously, so most checks poll with until.
 */
package cz.jalmevel.cityguide.maps

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.StartHost
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.fragment.AdvancedMapFragment
import cz.jalmevel.cityguide.fragment.ContainerDetailFragment
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.FeelingMapFragment
import cz.jalmevel.cityguide.fragment.MHDDetailFragment
import cz.jalmevel.cityguide.fragment.MapBoxMapInfoFragment
import cz.jalmevel.cityguide.fragment.MapboxMapDateFilterDialog
import cz.jalmevel.cityguide.fragment.MapboxMapFilterDialogFragment
import cz.jalmevel.cityguide.fragment.ProfileFragmentEmailNotVerified
import cz.jalmevel.cityguide.fragment.SectionMapFragment
import cz.jalmevel.cityguide.maps.MapsTestSupport.features
import cz.jalmevel.cityguide.maps.MapsTestSupport.offMain
import cz.jalmevel.cityguide.maps.MapsTestSupport.tap
import cz.jalmevel.cityguide.maps.MapsTestSupport.texts
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.utils.ContainerType
import cz.jalmevel.cityguide.utils.MapUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The map screens started from MainActivity on the data and feelings stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapsJobsTest {
    /**
     * Replaced in the bus test by a host built over a copied data folder; tearDown stops whichever
     * host is current.
     */
    private lateinit var host: StartHost

    @Before
    fun setUp() {
        host = StartHost()
    }

    @After
    fun tearDown() = host.stop()

    /**
     * The launched activity is returned only after the splash is gone and the dashboard is added,
     * so tests can navigate at once.
     */
    private fun start(): MainActivity = host.launch().get().also { a ->
        until { StartHost.splashGone(a) && a.navigator.isDashboardAdded() }
        StartHost.idleFor(300)
    }

    /**
     * Fails with "timed out" when StartHost.idleUntil gives up, instead of letting the test carry
     * on.
     */
    private fun until(done: () -> Boolean) = assertTrue("timed out", StartHost.idleUntil(done = done))

    /** Lets [ms] of the main looper's clock pass (camera animations, delayed refreshes). */
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Waits until the container holds an F whose view exists, so callers can use requireView at
     * once; reified F makes the type check possible.
     */
    private inline fun <reified F : Fragment> MainActivity.shown(): F {
        until { supportFragmentManager.findFragmentById(R.id.container) is F && supportFragmentManager.findFragmentById(R.id.container)!!.view != null }
        return supportFragmentManager.findFragmentById(R.id.container) as F
    }

    /** Clicks the last shown view with [text] (or its nearest clickable parent). */
    private fun MainActivity.tapLast(text: String) {
        val found = mutableListOf<View>()
        fun find(v: View) {
            if (!v.isShown) return
            if (v is android.widget.TextView && v.text.toString() == text) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(window.decorView)
        // found.last() throws when nothing matched. The last match is taken because the detail
        // shows this text twice.
        var v = found.last()
        // Unlike the list tests' tap, there is no special case for list rows: the climb goes to
        // any ancestor with a listener.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /**
     * Loads the full items by guid off the main thread and wraps them in a new ArrayList.
     */
    private fun items(vararg guids: Long) = ArrayList(offMain { DB.itemDao().getListFull(guids.toList()) })
    /**
     * Looks up a section by guid, with an empty url.
     */
    private fun section(guid: Long) = offMain { DB.sectionDao().loadBriefByGuidOrUrl(guid, "") }

    /**
     * Reads the features of the source that feeds the named layer.
     */
    private fun SectionMapFragment.feats(layer: String) = mapBoxMap!!.features(getSourceIdForLayer(layer))
    /**
     * Rounds each coordinate to four decimals in GeoJSON [lng, lat] order, so 14.65601 becomes
     * 14.656.
     */
    private fun Feature.lngLat() = (geometry() as Point).coordinates().map { Math.round(it * 1e4) / 1e4 }
    /**
     * The image of an item's marker is named by the layer's marker prefix followed by the item's
     * guid; a missing image throws.
     */
    private fun SectionMapFragment.marker(layer: String, guid: Long) =
        mapBoxMap!!.style!!.getImage(getMapMarkerPrefixForLayer(layer) + guid)!!
    private fun View.mapView() = findViewById<MapView>(R.id.mapBoxMapView)
    /**
     * The fragment shown in the bottom sheet of a map screen.
     */
    private fun Fragment.info() = childFragmentManager.findFragmentById(R.id.infoWindowFrameLayout)

    @Test
    fun sectionMapShowsItemsAndRouteOpensDetailsSwitchesStyleAndNavigates() {
        val a = start()
        // the route of a detail: its GPX track drawn as a line
        a.navigator.navigateToDetail(itemGuid = 2101)
        a.shown<DetailFragment>()
        // The detail shows "Zobrazit na mapě" twice, and the last one opens the route.
        until { StartHost.texts(a).count { it == "Zobrazit na mapě" } == 2 }
        a.tapLast("Zobrazit na mapě")
        var map = a.shown<SectionMapFragment>()
        until { map.mapBoxMap?.style != null && map.feats(map.LINE_LAYER).isNotEmpty() }
        val line = map.feats(map.LINE_LAYER).single().geometry() as LineString
        // Only the first and last points of the track are compared; the count check below covers
        // the points in between.
        assertEquals(listOf(listOf(14.6543, 49.9917), listOf(14.663, 49.9852)), listOf(line.coordinates().first().coordinates(), line.coordinates().last().coordinates()))
        assertEquals(4, line.coordinates().size)

        // a place and a container of a list as symbols at their coordinates
        a.navigator.navigateToSectionMapFragment(items(2002, 4001), sectionTitle = "Místa")
        map = a.shown()
        until { map.mapBoxMap?.style != null && map.feats(map.SYMBOL_BASIC_LAYER).size == 1 }
        assertEquals(listOf(14.656, 49.9924), map.feats(map.SYMBOL_BASIC_LAYER).single().lngLat())
        assertEquals(listOf(14.652, 49.9905), map.feats(map.SYMBOL_CONTAINER_LAYER).single().lngLat())

        // a tap on the container shows its types, a tap on the place its detail, in the bottom sheet
        val mapView = map.requireView().mapView()
        // LatLng takes latitude first, the reverse of lngLat's order.
        mapView.tap(map.mapBoxMap!!, LatLng(49.9905, 14.652))
        until { map.info() is ContainerDetailFragment && map.info()!!.view != null }
        assertTrue(map.info()!!.requireView().texts().contains("Komenského náměstí"))
        // Lets 2.5 s of the main clock pass after the first tap, before the second tap is made.
        pass(2500)
        mapView.tap(map.mapBoxMap!!, LatLng(49.9924, 14.656))
        until { map.info() is DetailFragment && map.info()!!.view?.texts()?.contains("Muzeum Říčany") == true }

        // the navigation button (an image alone, found by its word) starts a navigation to the selected place
        ArrayList<View>().also { map.requireView().findViewsWithText(it, "Navigovat", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single().performClick()
        val navigation = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The failure message is the started intent's data string.
        assertTrue(navigation.dataString, navigation.dataString!!.contains("49.9924"))

        // the style switch cycles c.mapboxStylesToSwitch; the items stay on the map
        val switch = map.requireView().findViewById<View>(R.id.changeMapButton)
        // Three clicks; after each one, the test waits for the button to be enabled again before
        // reading the style uri.
        val styles = (1..3).map {
            switch.performClick()
            until { switch.isEnabled }
            map.mapBoxMap!!.style!!.uri
        }
        assertEquals(listOf(c.mapboxStylesToSwitch[1].uri, c.mapboxStylesToSwitch[0].style, c.mapboxStylesToSwitch[1].uri), styles)
        // The container symbol is still there after the style changes.
        assertEquals(1, map.feats(map.SYMBOL_CONTAINER_LAYER).size)
        // the first map, on the back stack without its view, saves its state with the app's
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, Bundle())
    }

    @Test
    fun busesAndParkingComeFromTheDataServerAndRefresh() {
        // The stub data is copied to a temporary folder, so the test can edit the bus positions
        // without changing the files under stubs. The host from setUp is stopped before a new one
        // is built over the copy.
        val data = Files.createTempDirectory("data").toFile()
        File("stubs/data").copyRecursively(data)
        host.stop()
        host = StartHost(data)
        val a = start()
        a.navigator.navigate(section(16))
        val buses = a.shown<SectionMapFragment>()
        until { buses.feats(buses.SYMBOL_MHD_LAYER).size == 2 }
        // Both buses are compared as a set, so their order in the source does not matter.
        assertEquals(setOf(listOf(14.659, 49.993), listOf(14.665, 49.988)), buses.feats(buses.SYMBOL_MHD_LAYER).map { it.lngLat() }.toSet())
        buses.requireView().mapView().tap(buses.mapBoxMap!!, LatLng(49.988, 14.665))
        until { (buses.info() as? MHDDetailFragment)?.view?.texts()?.containsAll(listOf("Linka 489", "Online detail")) == true }

        // the bus moves on the server: shown after c.refreshTimeOfMHDItemsMS, and back again on the refresh menu item
        val xml = File(data, "ricany/bus_positions.xml")
        val original = xml.readText()
        fun busAt(lat: Double) = buses.feats(buses.SYMBOL_MHD_LAYER).any { it.lngLat()[1] == lat }
        // Moves one bus from 49.99300 to 49.99500 in the server's XML; the rounded latitude then
        // reads 49.995.
        xml.writeText(original.replace("49.99300", "49.99500"))
        // Moving the main clock on by the refresh period lets the timed reload run.
        pass(c.refreshTimeOfMHDItemsMS)
        until { busAt(49.995) }
        // The file is restored first, so only the manual refresh can bring the bus back.
        xml.writeText(original)
        until { buses.menu != null }
        // The refresh item is the one titled with R.string.navigate.
        val refresh = (0 until buses.menu!!.size()).map { buses.menu!!.getItem(it) }.single { it.title == a.getString(R.string.navigate) }
        shadowOf(a).clickMenuItem(refresh.itemId)
        until { busAt(49.993) }

        // parking: the free spots of parking.xml replace the imported ones; free = green pin, full = red pin
        a.navigator.navigate(section(15))
        val parking = a.shown<SectionMapFragment>()
        // Reads the free-spots attribute of each item kept under ITEMS_PARKING in the view model,
        // or null before the items load.
        fun spots() = parking.mapViewModelNew.allItems.value?.get("ITEMS_PARKING")
            ?.map { item -> (item as ItemFull).attributes.single { it.type == AttributeType.PARKING_FREE_SPOTS.value }.value }
        until { spots() == listOf("35/120", "0/40") && parking.feats(parking.SYMBOL_PARKING_LAYER).size == 2 }
        // The pin colour is sampled from the marker image of item 4101 and compared with the
        // free-parking colour.
        until { pin(parking.marker(parking.SYMBOL_PARKING_LAYER, 4101)) == appContext.getETColor(R.color.freeParkingColor) }
        assertEquals(appContext.getETColor(R.color.fullParkingColor), pin(parking.marker(parking.SYMBOL_PARKING_LAYER, 4102)))
    }

    /** The colour of a pin marker below its text. */
    private fun pin(bitmap: android.graphics.Bitmap) = bitmap.getPixel(bitmap.width / 2, bitmap.height * 3 / 4)

    @Test
    fun mapboxStyleMapFiltersLayersSwitchesStyleAndListsTappedFeatures() {
        val a = start()
        // No style has been picked for this section yet.
        a.navigator.navigate(section(18))
        val map = a.shown<AdvancedMapFragment>()
        // no style picked yet: the last style option is set
        until { map.mapBoxMap?.style?.uri == "mapbox://styles/mapbox/satellite-v9" }
        // the style's own content, as the renderer loads it from the style URL
        fun loadStyleContent() = map.mapBoxMap!!.style!!.apply {
            // Adds one point source "s" with the properties that the info list and the detail
            // read, and two symbol layers on that source.
            addSource(GeoJsonSource("s", FeatureCollection.fromFeatures(listOf(Feature.fromGeometry(Point.fromLngLat(14.6543, 49.9917), JsonObject().apply {
                addProperty("etguid", "m1"); addProperty("ettitle", "Radnice"); addProperty("ettext", "Masarykovo nám. 53"); addProperty("phone", "323 618 111")
            })))))
            listOf("cyklostezky", "parkoviste").forEach { addLayer(SymbolLayer(it, "s")) }
        }
        val style = loadStyleContent()
        // A layer counts as visible unless its visibility is "none"; a missing layer throws.
        fun visible(layer: String) = map.mapBoxMap!!.style!!.getLayer(layer)!!.visibility.value != "none"

        // layer filter: the "Parkoviště" switch shows and hides its layer
        until { map.filterMenuItem != null }
        map.filterMenuItem!!.actionView!!.performClick()
        until { map.childFragmentManager.findFragmentByTag("dialog_filter_mapboxmap") != null }
        val layers = map.childFragmentManager.findFragmentByTag("dialog_filter_mapboxmap") as MapboxMapFilterDialogFragment
        val rows = layers.dialog!!.findViewById<RecyclerView>(cz.jalmevel.et_kutils.R.id.recyclerView)
        // The layer dialog shows three rows, and the switch at index 2 is toggled twice: the first
        // click shows the layer, the second hides it again.
        until { rows.childCount == 3 }
        assertTrue(rows.texts().containsAll(listOf("Cyklostezky", "Parkoviště")))
        rows.getChildAt(2).findViewById<CompoundButton>(R.id.switchFilter).performClick()
        until { visible("parkoviste") }
        rows.getChildAt(2).findViewById<CompoundButton>(R.id.switchFilter).performClick()
        until { !visible("parkoviste") }
        layers.dismiss()

        // style dialog: the checked style is set
        map.dateFilterMenuItem!!.actionView!!.performClick()
        until { map.childFragmentManager.findFragmentByTag("dialog_date_filter_mapboxmap") != null }
        val styles = map.childFragmentManager.findFragmentByTag("dialog_date_filter_mapboxmap") as MapboxMapDateFilterDialog
        val styleRows = styles.dialog!!.findViewById<RecyclerView>(cz.jalmevel.et_kutils.R.id.recyclerView)
        until { styleRows.childCount == 3 }
        // Checking the first row sets the outdoors style.
        styleRows.getChildAt(0).findViewById<CompoundButton>(R.id.radioFilter).performClick()
        until { map.mapBoxMap?.style?.uri == "mapbox://styles/mapbox/outdoors-v11" }
        styles.dismiss()
        // A new style brings a new Style object, so the content is added again before the tap
        // below.
        assertTrue(style !== loadStyleContent())

        // a tap on a feature lists its properties; a tap on the row opens its detail
        map.requireView().mapView().tap(map.mapBoxMap!!, LatLng(49.9917, 14.6543))
        until { map.info()?.view?.texts()?.containsAll(listOf("Radnice", "Masarykovo nám. 53")) == true }
        // The first row of the info list opens the feature's detail, which shows its title and its
        // phone.
        val row = (map.info() as MapBoxMapInfoFragment).w.recyclerView!!.getChildAt(0)
        row.performClick()
        val detail = a.shown<DetailFragment>()
        until { detail.requireView().texts().containsAll(listOf("Radnice", "323 618 111")) }
    }

    @Test
    fun feelingMapSendsSignedOutUserToProfileAndSendsSignedInUsersFeeling() {
        val a = start()
        a.navigator.navigate(section(19))
        var map = a.shown<FeelingMapFragment>()
        until { map.mapBoxMap?.style?.uri == "mapbox://styles/mapbox/light-v10" }
        // Signed out, a tap on the header opens an alert, and its positive button leads to the
        // profile screen.
        map.requireView().findViewById<View>(R.id.headerInfoWindoLinearLayout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        a.shown<ProfileFragmentEmailNotVerified>()

        // Signs a user in through the auth library, then opens the feeling map again.
        FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser("u1", "jana@ricany.example", "Jana", true))
        a.navigator.navigate(section(19))
        map = a.shown()
        // The map is ready for a tap once symbolManager is set.
        until { map.symbolManager != null }
        map.requireView().findViewById<View>(R.id.headerInfoWindoLinearLayout).performClick()
        val types = map.requireView().findViewById<ViewGroup>(R.id.feelingTypesLinearLayout)
        until { types.texts().size == 4 }
        // The first feeling type shows its count as (3/3).
        assertEquals("Tady se cítím bezpečně (3/3)", types.texts().first())
        pass(1000)
        // A tap on the map places the info marker at the tapped point.
        map.requireView().mapView().tap(map.mapBoxMap!!, LatLng(49.99, 14.66))
        assertEquals(49.99, map.infoMarker!!.latLng.latitude, 1e-3)
        map.requireView().findViewById<View>(R.id.sendButton).performClick()
        // The feelings server holds 3 feelings once this one arrives.
        until { host.feelingsServer.feelings.size == 3 }
        val sent = host.feelingsServer.feelings.last()
        assertEquals(1 to "u1", sent.feelingTypeId to sent.userId)
        assertEquals(14.66, sent.longitude, 1e-3)
        until { ShadowToast.getTextOfLatestToast() == "Pocit byl úspěšně odeslán." }
        // A second tap elsewhere clears the marker.
        map.requireView().mapView().tap(map.mapBoxMap!!, LatLng(49.98, 14.65))
        assertNull(map.infoMarker)
    }

    @Test
    fun myLocationButtonCentresOnTheDeviceLocation() {
        val app = RuntimeEnvironment.getApplication()
        // Permission and location fix are set before start, so the map screen can use them when it
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.9901; longitude = 14.6602; time = System.currentTimeMillis() })
        val a = start()
        a.navigator.navigateToSectionMapFragment(items(2003), sectionTitle = "Koupaliště")
        val map = a.shown<SectionMapFragment>()
        val button = map.requireView().findViewById<View>(R.id.myLocationButton)
        until { button.visibility == View.VISIBLE && map.feats(map.SYMBOL_BASIC_LAYER).size == 1 }
        button.performClick()
        // The camera target must equal the simulated fix exactly.
        assertEquals(listOf(49.9901, 14.6602), map.mapBoxMap!!.cameraPosition.target.let { listOf(it.latitude, it.longitude) })
    }

    @Test
    fun shownItemsFitTheMapAndOneItemIsZoomedOn() {
        val a = start()
        // Items 2001 and 2003 go to the basic layer and item 4002 to the container layer.
        a.navigator.navigateToSectionMapFragment(items(2001, 2003, 4002), sectionTitle = "Místa")
        var map = a.shown<SectionMapFragment>()
        until { map.mapBoxMap?.style != null && map.feats(map.SYMBOL_BASIC_LAYER).size == 2 && map.feats(map.SYMBOL_CONTAINER_LAYER).size == 1 }
        val view = map.requireView().mapView()
        (map.feats(map.SYMBOL_BASIC_LAYER) + map.feats(map.SYMBOL_CONTAINER_LAYER)).forEach { f ->
            val p = map.mapBoxMap!!.projection.toScreenLocation(LatLng((f.geometry() as Point).latitude(), (f.geometry() as Point).longitude()))
            // Each point must project inside the view with a 100 px margin on every side, allowing
            // 1 px for rounding.
            assertTrue("$p", p.x >= 100 - 1 && p.x <= view.width - 100 + 1 && p.y >= 100 - 1 && p.y <= view.height - 100 + 1)
        }
        a.navigator.navigateToSectionMapFragment(items(2003), sectionTitle = "Koupaliště")
        map = a.shown()
        until { map.mapBoxMap?.style != null && map.feats(map.SYMBOL_BASIC_LAYER).size == 1 }
        // A single item is not fitted but zoomed to 13 and centred on its own latitude.
        assertEquals(13.0, map.mapBoxMap!!.cameraPosition.zoom, 0.0)
        assertEquals(49.9852, map.mapBoxMap!!.cameraPosition.target.latitude, 1e-5)
    }

    @Test
    fun containerPieHasOneSliceColourPerTypeClockwiseFromTheRight() {
        // The value splits on spaces into one ContainerType for each code, in the same order.
        val types = MapUtils.getContainersTypeFromStringValue("sc sb u p x")
        assertEquals(listOf(ContainerType.GlassClear, ContainerType.GlassColor, ContainerType.Plastic, ContainerType.Paper, ContainerType.Others), types)
        val pie = MapUtils.getContainerBitmap(listOf("sc", "sb", "u", "p"))!!
        val (w, h) = pie.width to pie.height
        // Samples the middle of each quadrant: bottom right, bottom left, top left, then top
        // right. With y growing downwards, slices going clockwise from the right put the first
        // type in the bottom-right quarter and the second in the bottom-left.
        assertEquals(listOf("#e8e8e8", "#009115", "#ffc700", "#006fbe").map { Color.parseColor(it) },
            listOf(pie.getPixel(w * 3 / 4, h * 3 / 4), pie.getPixel(w / 4, h * 3 / 4), pie.getPixel(w / 4, h / 4), pie.getPixel(w * 3 / 4, h / 4)))
    }
}
