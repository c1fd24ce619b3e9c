/*
 * Rebuilds the filter dialog's widget list each time the observed option list changes. It sorts
 * the options and groups each third-level option under the second-level option that most recently
 * came before it. When the from–to filter is on, it first adds two date rows whose pickers keep
 * each other's bounds in step through observers on filterFrom and filterTo. It then adds either a
 * flat list of switch rows or, per group, a header followed by its child rows. Switch callbacks
 * post new values to viewModel.filterPrefs, and the finished model is passed to fragment.adapter.
 */
package cz.jalmevel.cityguide.fragment

import android.widget.CompoundButton

import androidx.lifecycle.Observer

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.DateFilterWidget
import cz.jalmevel.cityguide.widget.FilterRowWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Used as an Observer of a List<Option>; the fragment supplies the section GUID, colour and
 * adapter, and the view model holds the date and preference state.
 */
internal class FilterDialogFragmentShowDataClosure(val fragment: FilterDialogFragment,
                                                   val viewModel: CityguideViewModel) : Observer<List<Option>> {
    override fun onChanged(options: List<Option>) {
        // LinkedHashMap keeps the sorted order of the second-level options, so groups are shown in
        // that order.
        val parents = LinkedHashMap<Option, MutableList<Option>>()
        // A third-level option that sorts before any second-level option looks up the null key,
        // finds no list and is dropped.
        var lastFirstLevel: Option? = null

        // Grouping relies on this comparator placing each third-level option after its own
        // second-level parent.
        options.sortedWith(FilterDialogFragmentShowDataSpecialInlinedSortedByClosure1x1()).forEach { option ->
            if (option.type != null && option.type == OptionType.SECOND_LEVEL_FILTER.value) {
                // If an equal option turns up again after a different second-level option, it gets
                // a fresh empty list that replaces the children collected for it before.
                if (lastFirstLevel != option) {
                    parents[option] = mutableListOf()
                    lastFirstLevel = option
                }
            } else if (option.type != null && option.type == OptionType.THIRD_LEVEL_FILTER.value) {
                // Options of any other type, or with a null type, are skipped.
                parents[lastFirstLevel]?.add(option)
            }
        }

        val newAdapterData = MyDynamicWidgetListModel()

        // The date rows are only built when the flag is true; a null flag counts as false.
        if (viewModel.filterFromTo.value == true) {
            val now = Calendar.getInstance()
            val maxSelectableDate = Calendar.getInstance()
            maxSelectableDate.add(Calendar.YEAR, 2)

            val dateFromPciker = DatePickerDialog.newInstance(FilterDialogFragmentShowDataSpecialInlinedWithLambda1x1(this, parents),
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH))
            // The from-date can't be later than the chosen to-date and can't be earlier than
            // today.
            dateFromPciker.maxDate = viewModel.filterTo.value ?: maxSelectableDate
            dateFromPciker.minDate = Calendar.getInstance()
            dateFromPciker.accentColor = appContext.getETColor(R.color.primaryEtColor)

            val dateToPciker = DatePickerDialog.newInstance(FilterDialogFragmentShowDataSpecialInlinedWithLambda1x2(this, parents),
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH))

            // The to-date can't be earlier than the chosen from-date, or earlier than today when
            // no from-date is set.
            dateToPciker.minDate = viewModel.filterFrom.value ?: Calendar.getInstance()
            dateToPciker.accentColor = appContext.getETColor(R.color.primaryEtColor)

            val dateFrom = DateFilterWidget().apply {
                from = "od:"
                onClick = FilterDialogFragmentShowDataSpecialInlinedWithLambda1x3(dateFromPciker, this@FilterDialogFragmentShowDataClosure, parents)
                onCancelClick = FilterDialogFragmentShowDataSpecialInlinedWithLambda1x4(dateFromPciker, this@FilterDialogFragmentShowDataClosure, parents)
            }
            newAdapterData.add(dateFrom)
            newAdapterData.add(W.fiterDividerWidget())

            // Each change of filterFrom relabels the row and moves the to-picker's minimum to the
            // chosen day. Clearing the date restores the placeholder text and resets that minimum
            // to the current time.
            viewModel.filterFrom.observe(fragment, Observer { calendar ->
                if (calendar != null) {
                    dateFrom.text = SimpleDateFormat("d. MMMM. yyyy", Locale("cs", "CZ")).format(Date().apply { time = calendar.timeInMillis })
                    dateFrom.selected = true
                    //nastavim minimum pro do
                    dateToPciker.minDate = calendar
                } else {
                    dateFrom.text = "Zvolte datum"
                    dateFrom.selected = false
                    //reset minima pro do
                    dateToPciker.minDate = Calendar.getInstance()
                }
                dateFrom.update()
            })

            val dateTo = DateFilterWidget().apply {
                from = "do:"
                onClick = FilterDialogFragmentShowDataSpecialInlinedWithLambda1x5(dateToPciker, this@FilterDialogFragmentShowDataClosure, parents)
                onCancelClick = FilterDialogFragmentShowDataSpecialInlinedWithLambda1x6(dateToPciker, this@FilterDialogFragmentShowDataClosure, parents)
            }
            newAdapterData.add(dateTo)
            newAdapterData.add(W.fiterDividerWidget())

            // This mirrors the filterFrom observer: setting a to-date caps the from-picker, and
            // clearing it restores the two-year cap.
            viewModel.filterTo.observe(fragment, Observer { calendar ->
                if (calendar != null) {
                    dateTo.text = SimpleDateFormat("d. MMMM. yyyy", Locale("cs", "CZ")).format(Date().apply { time = calendar.timeInMillis })
                    dateTo.selected = true
                    //nastavim maximu pro od
                    dateFromPciker.maxDate = calendar
                } else {
                    dateTo.text = "Zvolte datum"
                    dateTo.selected = false
                    //nastavim maximu, reset
                    dateFromPciker.maxDate = maxSelectableDate
                }
                dateTo.update()
            })
        }

        // This is a snapshot read once. Every row's checked state and every switch callback below
        // builds on it, not on later values. If it is null, rows show unchecked and the callbacks
        // post null.
        val currentPrefs = viewModel.filterPrefs.value

        //pokud v kazdem prvku parents je list prvku prazdny, tj. parents jsou prepinace, ne potovnicove prvky
        if (parents.all { it.value.isEmpty() }) {
            //nejsou potvnicove prvky

            //vezmu vsechyn parenty, ktere nemaji dalsi potomky a generuju radky prepinacu
            val rows = mutableListOf<FilterRowWidget>()

            // An empty parents map also takes this branch, so no switch rows are added. Each
            // second-level option becomes one switch. Its alert is set when its value is in
            // newOptionsPredicates, and a missing name shows "?". A null sectionGuid throws here.
            rows.addAll(parents.keys
                    .toMutableList()
                    .map { W.fiterRowWidget(
                            sectionGuid = fragment.sectionGuid!!,
                            option = it,
                            text = it.name ?: "?",
                            alert = it.value?.let { id -> currentPrefs?.newOptionsPredicates?.contains(id) } ?: false,
                            sectionColor = fragment.sectionColor,
                            checked = currentPrefs?.isChecked(it) ?: false,
                            onSwitch = FilterDialogFragmentShowDataSpecialInlinedWithLambda1x7(it, currentPrefs, this, parents)) }
            )

            // Dividers go between rows but not after the last one.
            rows.forEach { row ->
                newAdapterData.add(row)
                if (rows.last() != row) {
                    newAdapterData.add(W.fiterDividerWidget())
                }
            }

        } else {
            //jsou potomkove prvky

            //jdu po parents, ktere mi urcuji nejak velke skupiny radku
            parents.forEach { entry ->
                //parent option urcuje skupinu dat
                val parent = entry.key
                //jedna skupina je urcena jejim potomkem
                val children = entry.value

                //radek s radady
                val rows = mutableListOf<FilterRowWidget>()

                // When the group's header is checked, every child row below is shown as checked,
                // whatever its own preference.
                val parentChecked = currentPrefs?.isChecked(parent) ?: false

                //celkove hlavicka dane skupiny
                val header = W.fiterHeaderWidget(parent.name ?: "?",
                        fragment.sectionColor,
                        parentChecked,
                        FilterDialogFragmentShowDataSpecialInlinedWithLambda1x8(parent, rows, children, newAdapterData, currentPrefs, this, parents))

                //vygeneruju radky jedne skupiny
                rows.addAll(children
                        .map {
                            //pro jednotlive skupiny radku plati ze:
                            //pokud je parent checknuty(prepinac v hlavicce skupiny radku), tak musi byt vsechny radky skupiny checknute(predik/option)
                            val checked = parentChecked || (currentPrefs?.isChecked(it) ?: false)
                            W.fiterRowWidget(
                                    sectionGuid = fragment.sectionGuid!!,
                                    option = it,
                                    text = it.name ?: "?",
                                    alert = it.value?.let { id -> currentPrefs?.newOptionsPredicates?.contains(id) } ?: false,
                                    sectionColor = fragment.sectionColor,
                                    checked = checked,
                                    onSwitch = object : CompoundButton.OnCheckedChangeListener {
                                        // Children with a null value ignore the switch. Checking
                                        // one posts the snapshot with that value added.
                                        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                                            it.value?.let { value ->
                                                when (isChecked) {
                                                    true -> viewModel.filterPrefs.postValue(
                                                            currentPrefs?.addAndClone(value))
                                                //kdyz odchekuju v momente, kdy mam zaskrtnuty parent, je to specialni pripad, hledat filtry na pro jednu vec tohoto header nedava smysl,
                                                //chce to pridat vsechno kromne te jedne veci
                                                    false -> {
                                                        // This reads the header's current checked state, not
                                                        // parentChecked, so it reflects changes made after
                                                        // the rows were built.
                                                        if		(header.checked) { // zaškrtnul
                                                            header.chengeCheckWithoutChange()// odskrtnu hlavicku bez vyvolani zmeny
                                                            // This replaces the whole-group selection with its
                                                            // other children. For example, with children A, B
                                                            // and C selected through the header, unchecking B
                                                            // passes B, the parent value (or an empty string
                                                            // when it is null), and the list [A, C].
                                                            viewModel.filterPrefs.postValue(
                                                                currentPrefs?.removeAddAndClone(
                                                                    value,
                                                                    parent.value ?: "",
                                                                    children.filter { o -> o != it }.mapNotNull { o -> o.value })
                                                            )
                                                        }

                                                        else			{ // standardní hazeni piky
                                                            // With the header unchecked, only this child's value
                                                            // is removed.
                                                            viewModel.filterPrefs.postValue(
                                                                currentPrefs?.removeAndCLone(value)
                                                            )
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                            )
                        })

                // Each group shows its header first. A group with no children still gets its
                // header, with no rows under it.
                newAdapterData.add(header)

                rows.forEach { row ->
                    newAdapterData.add(row)
                    if (rows.last() != row) {
                        newAdapterData.add(W.fiterDividerWidget())
                    }
                }
            }
        }

        // If the fragment has no adapter, the model that was built is discarded.
        fragment.adapter?.updateData(newAdapterData)
    }
}
