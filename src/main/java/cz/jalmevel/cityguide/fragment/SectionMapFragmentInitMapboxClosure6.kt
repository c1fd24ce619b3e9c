/*
 * Runs when the map style finishes loading. It rebuilds the fragment's symbol and line sources,
 * layers and click handling. On the first load it also subscribes to the view model's track, item
 * and parking data. Later loads only refresh the sources. It ends by re-enabling the style switch
 * button.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.mapboxsdk.maps.MapView
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.et_kutils.observeOnce

internal class SectionMapFragmentInitMapboxClosure6(private val fragment: SectionMapFragment) : MapView.OnDidFinishLoadingStyleListener {

  override fun onDidFinishLoadingStyle() {
    fragment.setupSymbolSources()
    fragment.setupLineSources()
    fragment.setupLineLayer()
    fragment.setUpSymbolLayers()
    fragment.setupClickListeners()

    // zoomed is set below after the first registration, so later style reloads refresh data
    // instead of adding more observers.
    if (!fragment.zoomed) {
      fragment.mapViewModelNew?.gpxPath?.observe(fragment.parentFragment ?: fragment, Observer<String> {
        fragment.trackPath = it
        fragment.logic()
      })

      fragment.mapViewModelNew?.allItems?.observe(fragment.parentFragment ?: fragment, Observer<HashMap<String, List<Item>>> {
        // This is true when any flag is true, else null. For example, {a=false, b=true} runs
        // logic() once and then clears every flag, so the next emission only refreshes symbols.
        val shouldZoom = fragment.mapViewModelNew.shouldZoomeMap?.values!!.firstOrNull { it }
        if (shouldZoom != null) {
          fragment.logic()
          fragment.mapViewModelNew.shouldZoomeMap?.forEach { (key, _) ->
            fragment.mapViewModelNew.shouldZoomeMap?.set(key, false)
          }
        } else {
          fragment.refreshSymbolSources(true)
        }
      })

      if (fragment.arguments?.getString("PARKING_URL") != null) {
        fragment.mapViewModelNew.parkingItems.observeOnce(Observer<List<Item>> {
          if (fragment.arguments?.getString("PARKING_URL") != null) {
            fragment.refreshParkingData()
          }
        })
      }
      fragment.zoomed = true
    } else {
      fragment.refreshSymbolSources(true)
      fragment.refreshLineSources()
    }

    val view = fragment.requireView()
    val button = view.findViewById<FloatingActionButton>(R.id.changeMapButton)
    button.isEnabled = true
  }
}
