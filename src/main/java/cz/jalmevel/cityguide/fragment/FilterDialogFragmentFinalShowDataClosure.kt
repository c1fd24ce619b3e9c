/*
 * Turns each new option list into the widget rows of a filter dialog and hands them to the
 * fragment's adapter. Options are sorted, and each third-level option is grouped under the
 * second-level option before it. When the from–to flag is true, two date rows come first, each
 * with a picker, and observers keep the two pickers' limits tied to each other. If no group has
 * children, the second-level options become plain rows. Otherwise each group becomes a header
 * followed by its rows. Checkbox changes post new preferences built from the snapshot read while
 * the list was built.
 */
package cz.jalmevel.cityguide.fragment

import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.viewModel.SectionViewModel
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

internal class FilterDialogFragmentFinalShowDataClosure(
    val fragment: FilterDialogFragmentFinal,
    val viewModel: SectionViewModel
) : Observer<List<Option>> {

    override fun onChanged(t: List<Option>?) {
        //przeródkuje zanim zrobi update dla adaptera
        val orderedMap = mutableMapOf<Option, MutableList<Option>>()
        var group: Option? = null
        // t must not be null. Grouping relies on the order this comparator gives, because a
        // third-level option joins the latest second-level option seen before it; options of any
        // other type are dropped.
        t!!.sortedWith(FilterDialogFragmentFinalShowDataSpecialInlinedSortedByClosure1x1()).forEach {
            if (it.type == OptionType.SECOND_LEVEL_FILTER.value) {
                // Consecutive equal second-level options open only one group.
                if (group != it) {
                    group = it
                    orderedMap[it] = mutableListOf()
                }
            } else if (it.type == OptionType.THIRD_LEVEL_FILTER.value) {
                // A third-level option that comes before any second-level option is skipped.
                orderedMap[group ?: return@forEach]!!.add(it)
            }
        }

        //przypadek obsługi filtra daty
        val dataList = MyDynamicWidgetListModel()
        // The date rows are added only when the flag is exactly true; false or null skips them.
        if (viewModel.filterFromTo.value == true) {
            val now = Calendar.getInstance()
            val maxDate = Calendar.getInstance()
            // Upper limit used while no end date is chosen: two years from today, for example the
            // 10th of March becomes the 10th of March two years later.
            maxDate.add(Calendar.YEAR, 2)

            //calendar dialogs
            val dpFrom: DatePickerDialog = DatePickerDialog.newInstance(
                FilterDialogFragmentFinalShowDataSpecialInlinedWithLambda1x1(this, orderedMap),
                now[Calendar.YEAR],
                now[Calendar.MONTH],
                now[Calendar.DAY_OF_MONTH]
            )
            // The start can't go past the chosen end date, or past the two-year limit if none is
            // set, and can't be before today.
            dpFrom.maxDate = viewModel.filterTo.value ?: maxDate
            dpFrom.minDate = Calendar.getInstance()
            dpFrom.accentColor = appContext.getETColor(R.color.primaryEtColor)

            val dpTo = DatePickerDialog.newInstance(
                FilterDialogFragmentFinalShowDataSpecialInlinedWithLambda1x2(this, orderedMap),
                now[Calendar.YEAR],
                now[Calendar.MONTH],
                now[Calendar.DAY_OF_MONTH]
            )
            // The end can't be before the chosen start date, or before today if none is set.
            dpTo.minDate = viewModel.filterFrom.value ?: Calendar.getInstance()
            dpTo.accentColor = appContext.getETColor(R.color.primaryEtColor)

            val huskysW = DateFilterWidget()
            huskysW.from = "od:"
            huskysW.onClick = FilterDialogFragmentFinalShowDataSpecialInlinedWithLambda1x3(dpFrom, this, orderedMap)
            huskysW.onCancelClick = FilterDialogFragmentFinalShowDataSpecialInlinedWithLambda1x4(dpFrom, this, orderedMap)
            dataList.add(huskysW)
            dataList.add(W.fiterDividerWidget())

            // Observed with the fragment as lifecycle owner, so the start row's text and the end
            // picker's lower limit follow the selected start date.
            viewModel.filterFrom.observe(this.fragment,
                Observer {
                    if (it != null) {
                        // Czech locale pattern: day, a period, the full month name, a period, then
                        // the four-digit year.
                        val sdf = SimpleDateFormat("d. MMMM. yyyy", Locale("cs", "CZ"))
                        val d = Date()
                        d.time = it.timeInMillis
                        huskysW.text = sdf.format(d)
                        huskysW.selected = true
                        // A chosen start date becomes the earliest end date, so the range can't be
                        // inverted.
                        dpTo.minDate = it
                    } else {
                        huskysW.text = "Zvolte datum"
                        huskysW.selected = false
                        dpTo.minDate = Calendar.getInstance()
                    }
                    huskysW.update()
                })

            val sibirskyW = DateFilterWidget()
            sibirskyW.from = "do:"
            sibirskyW.onClick = FilterDialogFragmentFinalShowDataSpecialInlinedWithLambda1x5(dpTo, this, orderedMap)
            sibirskyW.onCancelClick = FilterDialogFragmentFinalShowDataSpecialInlinedWithLambda1x6(dpTo, this, orderedMap)
            dataList.add(sibirskyW)
            dataList.add(W.fiterDividerWidget())

            viewModel.filterTo.observe(this.fragment,
                Observer {
                    if (it != null) {
                        val sdf = SimpleDateFormat("d. MMMM. yyyy", Locale("cs", "CZ"))
                        val d = Date()
                        d.time = it.timeInMillis
                        sibirskyW.text = sdf.format(d)
                        sibirskyW.selected = true
                        // A chosen end date becomes the latest start date.
                        dpFrom.maxDate = it
                    } else {
                        sibirskyW.text = "Zvolte datum"
                        sibirskyW.selected = false
                        // Clearing the end date restores the two-year limit computed for this
                        // list.
                        dpFrom.maxDate = maxDate
                    }
                    sibirskyW.update()
                })
        }

        //przypadek nie ma grup u edentów
        var filterPreferences = viewModel.filterPrefs.value
        var edents = mutableListOf<FilterRowWidget>()
        // Flat layout when every group is empty, which includes the case of no groups at all; each
        // second-level option becomes a checkable row.
        if (!orderedMap.any { it.value.isNotEmpty() }) {
            edents.addAll(orderedMap.keys.map {
                // A null preferences object shows every row unchecked, and the fourth argument is
                // false unless the option's value is among the new option predicates.
                val checked = filterPreferences?.isChecked(it) ?: false
                W.fiterRowWidget(
                    fragment.sectionGuid!!,
                    it,
                    (it.name ?: "?"),
                    it.value?.let { value -> filterPreferences?.newOptionsPredicates?.contains(value) }
                        ?: false,
                    fragment.sectionColor,
                    checked,
                    FilterDialogFragmentFinalShowDataSpecialInlinedWithLambda1x7(it, filterPreferences, this, orderedMap)
                )
            })
            edents.forEach {
                dataList.add(it)
                // Dividers go between rows but not after the last one.
                if (edents.last() != it) dataList.add(W.fiterDividerWidget())
            }
        } else {

            // Grouped layout: a header, then that group's rows. A group with no children still
            // gets its header.
            for ((headItem, group) in orderedMap) {
                val rows = mutableListOf<FilterRowWidget>()
                val headChecked = filterPreferences?.isChecked(headItem) ?: false
                // The header's listener holds the rows list, which is still empty here and is
                // filled after the rows are built below.
                val headWidget =
                    W.fiterHeaderWidget(
                        headItem.name ?: "?",
                        fragment.sectionColor,
                        headChecked,
                        FilterDialogFragmentFinalShowDataSpecialInlinedWithLambda1x8(headItem, rows, group, dataList, filterPreferences, this, orderedMap)
                    )

                val rowList = mutableListOf<FilterRowWidget>()
                rowList.addAll(group.map {
                    // A row shows as checked when its header is checked, even if its own value
                    // isn't stored.
                    val checked = headChecked || (filterPreferences?.isChecked(it) ?: false)

                    W.fiterRowWidget(
                        fragment.sectionGuid!!,
                        it,
                        (it.name ?: "?"),
                        it.value?.let { value ->
                            filterPreferences?.newOptionsPredicates?.contains(value)
                        } ?: false,
                        fragment.sectionColor,
                        checked,
                        CompoundButton.OnCheckedChangeListener { _, isChecked ->
                            it.value?.let { value ->
                                if (isChecked) {
                                    // postValue delivers the new preferences later on the main
                                    // thread. If the snapshot is null, null is posted.
                                    viewModel.filterPrefs.postValue(
                                        filterPreferences?.addAndClone(
                                            value
                                        )
                                    )
                                } else {
                                    // Unchecking one row under a checked header also unchecks the
                                    // header.
                                    if (headWidget.checked) {
                                        headWidget.chengeCheckWithoutChange()

                                        viewModel.filterPrefs.postValue(
                                            filterPreferences?.run {
                                                // The group's other rows, minus those with no value.
                                                // For example, unchecking a2 in a group with rows
                                                // a1, a2 and a3 passes a2, the header's value and
                                                // [a1, a3] to removeAddAndClone.
                                                val mappedRemoveRowsFilter = group.filter { row ->
                                                    return@filter row != it
                                                }.mapNotNull { row -> row.value }

                                                this.removeAddAndClone(
                                                    value,
                                                    headItem.value ?: "",
                                                    mappedRemoveRowsFilter
                                                )
                                            }
                                        )
                                    } else {
                                        // The header isn't checked, so only this row's value is
                                        // removed.
                                        viewModel.filterPrefs.postValue(
                                            filterPreferences?.removeAndCLone(
                                                value
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    )
                })
                // This fills the list the header's listener captured, so the header sees every row
                // of its group.
                rowList.forEach {
                    rows.add(it)
                }
                dataList.add(headWidget)
                rows.forEach {
                    dataList.add(it)
                    if (rows.last() != it) dataList.add(W.fiterDividerWidget())
                }
            }
        }

        // With no adapter, the built list is discarded.
        fragment.adapter?.updateData(dataList)
    }
}
