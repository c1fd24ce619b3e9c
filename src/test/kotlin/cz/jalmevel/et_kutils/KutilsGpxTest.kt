/*
 * Feeds GPX text to Gpx.parseGpx and checks the parsed tracks, routes, optional elevation and
 * time, and how missing or broken input is handled.
 */
package cz.jalmevel.et_kutils

import cz.jalmevel.et_kutils.gpx.Gpx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KutilsGpxTest {

    /**
     * Wraps the string in a stream; the file name is passed along with it.
     */
    private fun parse(xml: String) = Gpx.parseGpx(xml.byteInputStream(), "test.gpx")

    @Test
    fun parseTrackPoints() {
        val gpx = parse("""<?xml version="1.0" encoding="UTF-8"?>
            <gpx version="1.1" creator="t" xmlns="http://www.topografix.com/GPX/1/1"><trk><name>Okruh Říčany</name><trkseg>
            <trkpt lat="49.9917" lon="14.6544"><ele>300.5</ele><time>2020-05-01T08:00:00Z</time></trkpt>
            <trkpt lat="49.9930" lon="14.6560"><ele>310</ele></trkpt>
            <trkpt lat="49.9950" lon="14.6601"/></trkseg></trk></gpx>""")
        assertEquals("Okruh Říčany", gpx.name)
        val points = gpx.treks[0].trekSegments[0].trekPoints
        assertEquals(listOf(49.9917, 49.9930, 49.9950), points.map { it.latitude })
        assertEquals(listOf(14.6544, 14.6560, 14.6601), points.map { it.longitude })
        // A point without <ele> has a null elevation.
        assertEquals(listOf(300.5, 310.0, null), points.map { it.ele })
        // <time> becomes UTC epoch milliseconds.
        assertEquals(1588320000000L, points[0].timestamp)
        // readElevations skips points with no elevation.
        assertEquals(listOf(300.5, 310.0), Gpx.readElevations(gpx))
    }

    @Test
    fun routeAndBrokenInput() {
        val route = parse("<gpx><rte><rtept lat=\"50\" lon=\"14\"/><rtept lat=\"50.1\" lon=\"14.1\"/></rte></gpx>")
        // Route points land in the first trek's first segment, like track points.
        assertEquals(2, route.treks[0].trekSegments[0].trekPoints.size)
        // A null file yields null rather than an exception.
        assertNull(Gpx.parseGpx(null as java.io.File?))
        // Truncated XML must raise SAXException; reaching the throw fails the test.
        try {
            parse("<gpx><trk><trkseg><trkpt lat=")
            throw AssertionError("broken GPX must throw")
        } catch (e: org.xml.sax.SAXException) {
        }
    }
}
