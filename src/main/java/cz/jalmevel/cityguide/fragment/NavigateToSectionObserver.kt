/*
 * Observer that takes the first item of the first filtered section and calls navigateFromHeretoB
 * with that item's latitude and longitude, titled with the fragment's section title.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.et_kutils.navigateFromHeretoB

internal class NavigateToSectionObserver(private val action: LoadFilteredStaffAction) : Observer<List<SectionFull>> {

    override fun onChanged(list: List<SectionFull>?) {

        // Each step stops the chain on null, so a null or empty list, a section without items or
        // an empty item list leads to no navigation.
        list
                ?.let { sections ->
                    sections.firstOrNull()
                }
                ?.let { section ->
                    section.items
                }
                ?.let { items ->
                    items.firstOrNull()
                }
                ?.let { the_item ->

                    // The first item may have no coordinates
                    if (the_item.longitude != null) {
                        if(the_item.latitude != null) {
                            // Navigation also needs the fragment attached to an activity.
                            action.fragment.activity?.let { it ->
                                action.fragment.navigateFromHeretoB(it, the_item.latitude!!.toDouble(),
                                        the_item.longitude!!.toDouble(), action.fragment.sectionTitle)
                            }
                        }
                    }

                }
    }
}
