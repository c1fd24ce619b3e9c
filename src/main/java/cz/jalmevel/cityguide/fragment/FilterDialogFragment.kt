/*
 * Shows a section's filter options as switches, plus od:/do: date bounds. The dialog stores the
 * section guid and colour from its arguments. It then watches filterOptions on the
 * CityguideViewModel owned by the parent list fragment. The listener classes below hold that
 * closure and post every change back to the same view model, so the list reacts without the dialog
 * returning anything. Options are ordered by sortIndex.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProviders
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.FilterRowWidget
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.Calendar

/** Filter of ListFragment: the section's filter options as switches (and od:/do: dates) written to the parent's view model. */
class FilterDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    companion object {
        const val SECTION_COLOR = "SECTION_COLOR"
        const val SECTION_GUID = "SECTION_GUID"

        /**
         * Colour and guid go into the arguments, so they are still there after the dialog is
         * recreated.
         */
        fun newInstance(color: Int, sectionGuid: Long) = FilterDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(SECTION_COLOR, color)
                putLong(SECTION_GUID, sectionGuid)
            }
        }
    }

    override var title: String = "Filtr"
    var sectionGuid: Long? = null
    var sectionColor: Int = 0

    override fun loadData() {
        // getLong gives 0 for a missing key, so this is null only when there are no arguments.
        sectionGuid = arguments?.getLong(SECTION_GUID)
        sectionColor = arguments?.getInt(SECTION_COLOR) ?: 0
        // the list fragment that opened the dialog owns the filter state
        val viewModel = ViewModelProviders.of(requireParentFragment()).get(CityguideViewModel::class.java)
        // Each new options value goes to the closure, which the listeners read back as
        // closure.fragment and closure.viewModel.
        viewModel.filterOptions.observe(this, FilterDialogFragmentShowDataClosure(this, viewModel))
    }
}

internal class FilterDialogFragmentShowDataSpecialInlinedSortedByClosure1x1 : Comparator<Option> {
    /**
     * Ascending by sortIndex; compareValues puts a null sortIndex before any number.
     */
    override fun compare(a: Option, b: Option) = compareValues(a.sortIndex, b.sortIndex)
}

/** od: date chosen */
internal class FilterDialogFragmentShowDataSpecialInlinedWithLambda1x1(val closure: FilterDialogFragmentShowDataClosure, val parents: Map<Option, List<Option>>) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Calendar.getInstance is now, so the chosen day keeps the current time of day; the month
        // is passed as given to Calendar.set, which counts from 0.
        closure.viewModel.filterFrom.postValue(Calendar.getInstance().apply { set(year, monthOfYear, dayOfMonth) })
    }
}

/** do: date chosen */
internal class FilterDialogFragmentShowDataSpecialInlinedWithLambda1x2(val closure: FilterDialogFragmentShowDataClosure, val parents: Map<Option, List<Option>>) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Same as for od:, but posted to filterTo; postValue reaches observers on the main thread
        // later.
        closure.viewModel.filterTo.postValue(Calendar.getInstance().apply { set(year, monthOfYear, dayOfMonth) })
    }
}

/** opens the od: picker */
internal class FilterDialogFragmentShowDataSpecialInlinedWithLambda1x3(val picker: DatePickerDialog, val closure: FilterDialogFragmentShowDataClosure, val parents: Map<Option, List<Option>>) : View.OnClickListener {
    /**
     * The picker lives in the dialog's own child fragment manager under its tag.
     */
    override fun onClick(v: View?) = picker.show(closure.fragment.childFragmentManager, "DatePickerDialogFrom")
}

/** clears the od: date */
internal class FilterDialogFragmentShowDataSpecialInlinedWithLambda1x4(val picker: DatePickerDialog, val closure: FilterDialogFragmentShowDataClosure, val parents: Map<Option, List<Option>>) : View.OnClickListener {
    /**
     * Posting null removes the lower bound.
     */
    override fun onClick(v: View?) = closure.viewModel.filterFrom.postValue(null)
}

/** opens the do: picker */
internal class FilterDialogFragmentShowDataSpecialInlinedWithLambda1x5(val picker: DatePickerDialog, val closure: FilterDialogFragmentShowDataClosure, val parents: Map<Option, List<Option>>) : View.OnClickListener {
    override fun onClick(v: View?) = picker.show(closure.fragment.childFragmentManager, "DatePickerDialogTo")
}

/** clears the do: date */
internal class FilterDialogFragmentShowDataSpecialInlinedWithLambda1x6(val picker: DatePickerDialog, val closure: FilterDialogFragmentShowDataClosure, val parents: Map<Option, List<Option>>) : View.OnClickListener {
    /**
     * Posting null removes the upper bound.
     */
    override fun onClick(v: View?) = closure.viewModel.filterTo.postValue(null)
}

/** switch of an option without children */
internal class FilterDialogFragmentShowDataSpecialInlinedWithLambda1x7(val option: Option, val prefs: FilterPrefs?, val closure: FilterDialogFragmentShowDataClosure, val parents: Map<Option, List<Option>>) : CompoundButton.OnCheckedChangeListener {
    /**
     * An option whose value is null changes nothing.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // When prefs is null, null is posted; otherwise the result of the add or remove call is
        // posted.
        option.value?.let { value ->
            closure.viewModel.filterPrefs.postValue(if (isChecked) prefs?.addAndClone(value) else prefs?.removeAndCLone(value))
        }
    }
}

/** switch of a group header: the header stands for all its children, which follow it */
internal class FilterDialogFragmentShowDataSpecialInlinedWithLambda1x8(val header: Option, val rows: MutableList<FilterRowWidget>, val children: List<Option>, val model: MyDynamicWidgetListModel, val prefs: FilterPrefs?, val closure: FilterDialogFragmentShowDataClosure, val parents: Map<Option, List<Option>>) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // The child rows are switched first, so their switches match the header before the new
        // prefs arrive.
        rows.forEach { it.switchFromParent(isChecked) }
        header.value?.let { value ->
            closure.viewModel.filterPrefs.postValue(
                if (isChecked) prefs?.addRemoveAndClone(value, children.mapNotNull { it.value }) else prefs?.removeAndCLone(value))
        }
    }
}
