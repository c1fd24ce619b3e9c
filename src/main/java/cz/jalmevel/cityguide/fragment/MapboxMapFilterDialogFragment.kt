/*
 * Builds a switch row for each layer filter option from the parent fragment's view model, and
 * rebuilds the whole list on each filterOptions change. Switching a row posts a changed copy of
 * filterPrefs to the same view model.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

/**
 * AdvancedMapFragment's layer filter dialog ("Filter" menu item): one switch row per MAPBOX_LAYER_FILTER option;
 * switching posts the parent's filterPrefs, which shows or hides the option's map layers.
 */
class MapboxMapFilterDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    override var title: String = "Vrstvy"

    override fun loadData() {
        // Without arguments nothing loads; with arguments but no guid key, getLong gives 0.
        val sectionGuid = arguments?.getLong(SECTION_GUID) ?: return
        val sectionColor = arguments?.getInt(SECTION_COLOR) ?: 0
        // The view model is the parent's, so the dialog must be shown as a child fragment or the
        // !! throws.
        val viewModel = ViewModelProviders.of(parentFragment!!).get(CityguideViewModel::class.java)
        viewModel.filterOptions.observe(this, Observer { options ->
            val model = MyDynamicWidgetListModel()
            // A divider goes before each row but the first, so three options give row, divider,
            // row, divider, row.
            options.forEachIndexed { index, option ->
                if (index > 0) model.add(W.fiterDividerWidget())
                val prefs = viewModel.filterPrefs.value
                val isNew = prefs?.newOptionsPredicates?.contains(option.value) == true
                model.add(W.mapBoxMapFilterRowWidget(sectionGuid, option, option.name ?: "?", isNew, sectionColor,
                    prefs?.isChecked(option) == true, { _, isChecked ->
                        val value = option.value
                        // Reads filterPrefs when the switch changes, not the prefs of the build,
                        // so earlier switches are kept.
                        val current = viewModel.filterPrefs.value
                        if (value != null && current != null)
                            viewModel.filterPrefs.postValue(if (isChecked) current.addAndClone(value) else current.removeAndCLone(value))
                    }))
            }
            adapter?.updateData(model)
        })
    }

    companion object {
        const val SECTION_GUID = "SECTION_GUID"
        const val SECTION_COLOR = "SECTION_COLOR"

        fun newInstance(sectionColor: Int, sectionGuid: Long) = MapboxMapFilterDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(SECTION_COLOR, sectionColor)
                putLong(SECTION_GUID, sectionGuid)
            }
        }
    }
}
