/*
 * Receives the zipped sections and GPX path after the style loads, stores the sections as the
 * fragment's last list first, then runs the fragment's map logic with both values and the style.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import com.mapbox.mapboxsdk.maps.Style
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.et_kutils.network.experimental.Tupple2

internal class InitMapboxStyleObserver(
        private val listener: InitMapboxStyleLoadedListener,
        private val style: Style) : Observer<Tupple2<List<SectionFull>, String>> {

    override fun onChanged(tupple: Tupple2<List<SectionFull>, String>) {
        listener.fragment.last = tupple.first

        listener.fragment.logic(tupple.first, tupple.second, style)
    }

}
