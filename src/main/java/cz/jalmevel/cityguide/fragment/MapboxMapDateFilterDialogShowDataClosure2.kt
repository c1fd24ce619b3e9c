/*
 * Acts as an observer that turns a list of options into the rows of the map style filter dialog.
 * It sorts the options, keeps only those whose type matches the map style URL option type, and
 * builds one radio row for each. The current style filter preferences decide whether each row
 * starts checked and is flagged new. Rows are separated by dividers, and the finished model is
 * handed to the dialog's adapter.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.MapboxRadioButtonFilterWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class MapboxMapDateFilterDialogShowDataClosure2 internal constructor(private val dialog: MapboxMapDateFilterDialog, internal val viewModel: CityguideViewModel) : Observer<List<Option>> {

    override fun onChanged(options: List<Option>) {
            var mapStyleOptions: MutableList<Option> = mutableListOf()
            // Sorting runs before the type filter, so the rows follow the comparator's order.
            options
                .sortedWith(MapboxMapDateFilterDialogShowDataSpecialInlinedSortedByClosure2x1())
                .forEach {
                    if (it.type == OptionType.MAPBOX_STYLE_URL.value) {
                        mapStyleOptions.add(it)
                    }
                }
            val model = MyDynamicWidgetListModel()
            val prefs = viewModel.styleFilterPrefs.value
            val widgets: MutableList<MapboxRadioButtonFilterWidget> = mutableListOf<MapboxRadioButtonFilterWidget>()
            mapStyleOptions.forEach {
                // With no preferences loaded, every row starts unchecked.
                val visible = prefs?.isChecked(it) ?: false
                // A row is flagged new only when its value is non-null and appears in
                // newOptionsPredicates.
                val isNew = it.value?.let { it1 -> prefs?.newOptionsPredicates?.contains(it1) } ?: false
                // one radio row per map style option, each with its own check listener
                widgets.add(W.mapBoxMapRadioFilterRowWidget(dialog.sectionGuid!!, it, it.name ?: "?", isNew, dialog.sectionColor , visible, MapboxMapDateFilterDialogShowDataSpecialInlinedWithLambda2x1(it, prefs, widgets, this, mapStyleOptions)))
            }

        widgets
            .forEach {
                model.add(it)
                // A divider follows each row except the last, so three rows give row, divider,
                // row, divider, row.
                if(widgets.last() != it ) model.add(W.fiterDividerWidget())
            }

            // If the dialog has no adapter, the built model is discarded.
            dialog.adapter?.updateData(model)
    }

}
