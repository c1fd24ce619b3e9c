/*
 * Handles a check change on one style row by posting new styleFilterPrefs through the observer's
 * view model, built from the prefs captured when the rows were made.
 */
package cz.jalmevel.cityguide.fragment

import android.widget.CompoundButton
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.widget.MapboxRadioButtonFilterWidget

/** A style row checked: the other rows are unchecked and the option alone is posted as the selected style. */
class MapboxMapDateFilterDialogShowDataSpecialInlinedWithLambda2x1(
    private val option: Option,
    private val prefs: FilterPrefs?,
    private val widgets: MutableList<MapboxRadioButtonFilterWidget>,
    private val observer: MapboxMapDateFilterDialogShowDataClosure2,
    private val options: MutableList<Option>
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Options without a value, or rows built while no prefs existed, ignore the change.
        val value = option.value ?: return
        prefs ?: return
        if (isChecked) {
            widgets.filter { it.option != option }.forEach { it.switchFromParent(false) }
            // Adds this value and removes every other option's value, all from the captured prefs;
            // for example, options A, B and C with B checked give prefs that hold B but neither A
            // nor C.
            observer.viewModel.styleFilterPrefs.postValue(
                prefs.addRemoveAndClone(value, options.filter { it != option }.mapNotNull { it.value }))
        } else {
            // Unchecking removes only this option's value.
            observer.viewModel.styleFilterPrefs.postValue(prefs.removeAndCLone(value))
        }
    }
}
