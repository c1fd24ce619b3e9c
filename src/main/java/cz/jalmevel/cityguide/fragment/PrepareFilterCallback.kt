package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ControlFull

/** The filter control of a list and the list itself, for the observer that loads the filter's options. */
internal interface PrepareFilterCallback {
    val filterControl: ControlFull
    val outer: ListFragmentFinal
}
