/*
 * Cycles the map to the next entry of the configured style list when tapped, then disables the
 * tapped button.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.mapboxsdk.maps.Style
import cz.jalmevel.cityguide.c

internal class SectionMapFragmentInitMapboxInlinedWithLambda1(private val button: FloatingActionButton, private val fragment: SectionMapFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    val style = fragment.mapBoxMap?.style?.uri
    var foundStyleIndex = -1
    // Each entry is matched on either its style or its URI, and the last matching index wins.
    c.mapboxStylesToSwitch.forEachIndexed { index, etMapboxStyle ->
      if (etMapboxStyle.style == style || style == etMapboxStyle.uri) foundStyleIndex = index
    }

    if (foundStyleIndex > -1) {
      // The index wraps around: with three styles and index 2 current, (2 + 1) % 3 = 0.
      val nextStyleIndex = (foundStyleIndex + 1) % c.mapboxStylesToSwitch.size
      val newStyle = c.mapboxStylesToSwitch[nextStyleIndex]
      val uri = newStyle.uri
      uri?.also { fragment.mapBoxMap?.setStyle(Style.Builder().fromUri(it)) }
      newStyle.style?.also { fragment.mapBoxMap?.setStyle(it) }
    }

    button.isEnabled = false
  }
}
