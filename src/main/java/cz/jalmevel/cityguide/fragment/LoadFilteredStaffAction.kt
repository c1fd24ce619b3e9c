/*
 * Fetches the activity-scoped MapViewModel and observes its filtered sections once through
 * NavigateToSectionObserver, which navigates to the first item; a detached fragment or missing
 * filtered sections means nothing happens.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.ViewModelProviders
import cz.jalmevel.cityguide.viewModel.MapViewModel
import cz.jalmevel.et_kutils.observeOnce

internal class LoadFilteredStaffAction(val fragment: SectionMapFragmentOld) : () -> Unit {

    override fun invoke() {

        fragment.activity?.let { ViewModelProviders.of(it).get(MapViewModel::class.java) }
        ?.let { mapViewModel ->

            mapViewModel.filteredStaff?.let { liveComapnies ->
                liveComapnies.observeOnce(NavigateToSectionObserver(this@LoadFilteredStaffAction))
            }
        }

    }

}
