package cz.jalmevel.cityguide.fragment

import com.mapbox.mapboxsdk.maps.Style

/**
 * Stateless no-op callback, so one shared instance is enough.
 */
internal object SectionMapFragmentInitMapboxClosure7 : Style.OnStyleLoaded {
  override fun onStyleLoaded(style: Style) {
    // Nothing to do once the style has loaded.
  }
}
