package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.et_kutils.DateUtils

/**
 * Returns a new list. A null hidden flag counts as visible.
 */
fun List<ItemFull>.ignoreHiddenAndPassed(): List<ItemFull> =
        filter { it.hidden != true }
                .filter { it.dates.isNotPassed() }

/**
 * Filters only the current value, in place, and returns the same LiveData; later emissions are not
 * filtered.
 */
fun LiveData<List<SectionFull>>.ignoreHiddenAndPassed(): LiveData<List<SectionFull>> {
    value?.forEach {
        it.items = it.items
                .filter { it.hidden != true }
                .filter { it.dates.isNotPassed() }
    }
    return this
}

/**
 * Replaces each section's items in place and returns the same list.
 */
fun List<SectionFull>.sectionignoreHiddenAndPassed(): List<SectionFull> {
    forEach {
        it.items = it.items
                .filter { it.hidden != true }
                .filter { it.dates.isNotPassed() }
    }
    return this
}

// An empty list counts as not passed; otherwise some date must end in the future,
// or have no end date and a start date accepted by DateUtils.isSameOrAfter.
fun isNotPassed(dates: List<Date>): Boolean = dates.isNotPassed()

/**
 * Without a distinct JVM name, this extension would clash with isNotPassed(List) above.
 */
@JvmName("listIsNotPassed")
fun List<Date>.isNotPassed(): Boolean = if (this.isEmpty()) true else any {
    (it.endDate?.after(java.util.Date()) == true) //true if endDate is after now
        || (it.endDate == null && it.startDate != null && DateUtils.isSameOrAfter(it.startDate!!))
}
