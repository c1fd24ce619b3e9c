package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment

/**
 * AdvancedMapFragment's map style dialog ("Date Filter" menu item): one radio row per MAPBOX_STYLE_URL option;
 * the checked one is posted as the parent's styleFilterPrefs, which switches the map style.
 */
class MapboxMapDateFilterDialog : MyBaseDynamicWidgetDialogFragment() {

    /**
     * Null only when the dialog has no arguments. A missing key gives 0, because Bundle.getLong
     * returns 0 then.
     */
    var sectionGuid: Long? = null
    var sectionColor: Int = 0

    override var title: String = "Mapa"

    override fun loadData() {
        sectionGuid = arguments?.getLong(SECTION_GUID)
        // Falls back to 0 both when the key is missing and when there are no arguments.
        sectionColor = arguments?.getInt(SECTION_COLOR) ?: 0
        // Throws unless the dialog is shown as a child fragment. The parent's view model scope is
        // what lets the selection reach the map.
        val viewModel = ViewModelProviders.of(parentFragment!!).get(CityguideViewModel::class.java)
        // Rows are rebuilt on each emission while this dialog is at least started.
        viewModel.styleFilterOptions.observe(this, MapboxMapDateFilterDialogShowDataClosure2(this, viewModel))
    }

    companion object {
        const val SECTION_GUID = "SECTION_GUID"
        const val SECTION_COLOR = "SECTION_COLOR"

        fun newInstance(sectionColor: Int, sectionGuid: Long) = MapboxMapDateFilterDialog().apply {
            arguments = Bundle().apply {
                putInt(SECTION_COLOR, sectionColor)
                putLong(SECTION_GUID, sectionGuid)
            }
        }
    }
}
