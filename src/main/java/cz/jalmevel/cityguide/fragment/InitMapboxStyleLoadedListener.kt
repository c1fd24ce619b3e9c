/*
 * Runs when the map style loads: zips the filtered sections with the GPX path and observes the
 * pair once, passing it and the style to InitMapboxStyleObserver; nothing happens without filtered
 * sections.
 */
package cz.jalmevel.cityguide.fragment

import com.mapbox.mapboxsdk.maps.Style
import cz.jalmevel.et_kutils.network.experimental.zip
import cz.jalmevel.et_kutils.observeOnce

internal class InitMapboxStyleLoadedListener(val fragment: SectionMapFragmentOld) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {

        fragment.mapViewModel?.filteredStaff?.let { liveSections ->
            val data = zip(liveSections, fragment.mapViewModel!!.gpxPath)
            data?.observeOnce(InitMapboxStyleObserver(this@InitMapboxStyleLoadedListener, style))
        }
    }
}
