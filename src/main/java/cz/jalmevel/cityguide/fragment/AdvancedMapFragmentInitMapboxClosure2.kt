/*
 * Observes filter preferences and loads the matching Mapbox style, then hides the fragment's
 * loading indicator. With no style-URL options it uses the fragment's default styleUrl. Otherwise
 * it uses each selected option, first selecting the last option when none is selected. A style is
 * reloaded only when its URL differs from the current style URI.
 */
package cz.jalmevel.cityguide.fragment

import android.net.Uri
import androidx.lifecycle.Observer
import com.mapbox.mapboxsdk.maps.Style
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.constant.OptionType

class AdvancedMapFragmentInitMapboxClosure2(private val fragment: AdvancedMapFragment): Observer<FilterPrefs> {
    override fun onChanged(filterPrefs: FilterPrefs) {
        val allStyleUrl = filterPrefs.getAllFiltersByType(OptionType.MAPBOX_STYLE_URL.value)

        if (allStyleUrl.isEmpty()) {
            if (fragment.mapBoxMap?.style?.uri.toString() != fragment.styleUrl) fragment.mapBoxMap?.setStyle(Style.Builder().fromUrl(fragment.styleUrl)) { fragment.hideLoading() }
            else fragment.hideLoading()
        } else {
            var selectedFilters: List<String> = filterPrefs.getSelectedByType(OptionType.MAPBOX_STYLE_URL.value)
            if (selectedFilters.isEmpty()) {
                filterPrefs.addAndClone(allStyleUrl.last())
                selectedFilters = listOf(allStyleUrl.last())
            }
            for (selectedFilterJson in selectedFilters) {
                // Each selected entry is a URI whose styleUrl query parameter holds the style
                // address, so an entry ending in ?styleUrl=S yields S.
                val selectedFilter = Uri.parse(selectedFilterJson).getQueryParameter("styleUrl")
                if (fragment.mapBoxMap?.style?.uri.toString() != selectedFilter) fragment.mapBoxMap?.setStyle(Style.Builder().fromUrl(selectedFilter)) { fragment.hideLoading() }
                else fragment.hideLoading()
            }
        }
    }
}
