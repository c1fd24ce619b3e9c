/*
 * Prepares the map each time a style finishes loading. It makes a new SymbolManager when there is
 * none or the map changed, and registers the marker image with the style. It then subscribes to
 * the date and layer filter preferences, and finally asks the fragment to add its sources.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.et_kutils.getETBitmap

class AdvancedMapFragmentInitMapboxClosure4(val fragment: AdvancedMapFragment): MapView.OnDidFinishLoadingStyleListener {
    override fun onDidFinishLoadingStyle() {
        if (fragment.symbolManager == null || !fragment.isMapBoxMapSame)
            fragment.symbolManager = SymbolManager(fragment.view!!.findViewById<MapView>(R.id.mapBoxMapView), fragment.mapBoxMap!!, fragment.mapBoxMap?.style!!)
        // Images belong to a style, so the marker icon is added again on every style load.
        fragment.mapBoxMap?.style!!.addImage(fragment.MARKER_ICON, fragment.context!!.getETBitmap(R.drawable.aim))
        fragment.viewModel.dateFilterPrefs.observe(fragment, Observer<FilterPrefs> { filterPrefs ->
            if (filterPrefs.getAllFiltersByType(10).isNotEmpty())
                for (selected in filterPrefs.getSelectedByType(10)) {
                    // expected format: "from,to[categories]"
                    val split = selected.split("[")
                    val fromSplit = split[0].split(",")
                    val from = fromSplit[0]
                    val to = fromSplit[1]
                    val categories = split[1].replace("]", "").split(",")
                }
        })
        // Hides every third-level layer first, then shows all selected layers when any second- or
        // third-level option is selected. For example, with third-level layers A and B and only A
        // selected, both are hidden and A is shown again.
        fragment.viewModel.filterPrefs.observe(fragment, Observer<FilterPrefs> { filterPrefs ->
            for (layer in filterPrefs.getAllFiltersByType(OptionType.THIRD_LEVEL_FILTER.value))
                fragment.showLayers(layer, false)
            if (filterPrefs.getSelectedByType(OptionType.THIRD_LEVEL_FILTER.value).isNotEmpty()
                || filterPrefs.getSelectedByType(OptionType.SECOND_LEVEL_FILTER.value).isNotEmpty())
                for (layer in filterPrefs.selected)
                    fragment.showLayers(layer, true)
            if (filterPrefs.getSelectedByType(OptionType.SECOND_LEVEL_FILTER.value).isNotEmpty())
                for (layer in filterPrefs.selected)
                    fragment.showLayers(layer, true)
        })
        fragment.addSourcesIfAllIsReady()
    }
}
