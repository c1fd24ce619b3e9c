/*
 * Shared test support: a data server over stubs/data and a feelings server over a temporary copy
 * of the feelings files. Both are started lazily on first use and then reused by every later test
 * in the same JVM. pointConfig sets the app context and points c at both servers, and importData
 * builds on it to run the same import the splash runs. The remaining helpers wait by polling with
 * the main looper idled, tap the map at a LatLng, and flatten a view tree into its texts.
 */
package cz.jalmevel.cityguide.maps

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.et_kutils.appContext
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import cz.jalmevel.stubs.DataServer
import cz.jalmevel.stubs.FeelingsServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

/** The data and feelings stand-ins, the config pointed at them; waiting and tapping helpers. */
object MapsTestSupport {
    val data: DataServer by lazy { DataServer(File("stubs/data")).start() }
    /**
     * createTempFile gives a unique name, which is deleted and made a directory; the fixture files
     * are copied into it so the server's writes leave stubs/data unchanged.
     */
    val feelingsDir: File by lazy { File.createTempFile("feelings", "").apply { delete(); mkdirs() }.also { dir ->
        File("stubs/data/feelings").listFiles()!!.forEach { it.copyTo(File(dir, it.name)) } } }
    val feelings: FeelingsServer by lazy { FeelingsServer(feelingsDir).start() }

    fun pointConfig() {
        appContext = ApplicationProvider.getApplicationContext()
        // The config's data URLs are pointed at the local data server, and the feelings URL at the
        // feelings server.
        data.pointConfigAt(c)
        c.feelingsUrl = feelings.url
    }

    /** The flavour's data imported from the data server, as the splash does. */
    fun importData() {
        pointConfig()
        var done = false
        // The import runs against a freshly set-up FragmentActivity; its two-argument callback
        // marks it done, and the third callback is given an empty lambda.
        CityguidePreparatorRepository().import(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), { _, _ -> done = true }, {})
        // The import gets 30 s instead of the default 15 s.
        waitFor(30000) { done }
    }

    /**
     * Runs the block on a new thread and joins it, so the caller blocks until the result is there.
     */
    fun <T> offMain(block: () -> T): T { var r: T? = null; thread { r = block() }.join(); @Suppress("UNCHECKED_CAST") return r as T }

    /**
     * The timeout is wall-clock time; idling the main looper delivers posted results, and the 10
     * ms sleep gives background threads time to run.
     */
    fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // Throws IllegalStateException("timed out") once the deadline passes.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Returns an empty list when there is no style or the source is missing or not GeoJSON; a null
     * filter returns all features.
     */
    fun MapboxMap.features(sourceId: String): List<Feature> =
        (style?.getSource(sourceId) as? GeoJsonSource)?.querySourceFeatures(null) ?: listOf()

    /** A finger tap on the map view at the given position. */
    fun MapView.tap(map: MapboxMap, latLng: LatLng) {
        // The LatLng is projected with the current camera, so the tap lands on the symbol drawn
        // there.
        val p = map.projection.toScreenLocation(latLng)
        val t = SystemClock.uptimeMillis()
        // Down and up share the same down time and point, with the up 50 ms later, which reads as
        // a tap, not a drag.
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0))
        // Idling runs the click handling the gesture posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects texts depth-first, including hidden views.
     */
    fun View.texts(): List<String> = when (this) {
        is android.widget.TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> listOf()
    }
}
