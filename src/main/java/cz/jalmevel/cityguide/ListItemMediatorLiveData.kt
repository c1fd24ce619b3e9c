/*
 * Builds a filtered, sorted list of sections for display by combining a source section list with
 * optional filter, search, date-range, header-restriction and sort LiveData inputs. Reading
 * filtered registers every input as a source of result, and any change reruns combineAll.
 * combineAll copies the sections, narrows them through a chain of procesSectionPojo passes and
 * stores the sorted outcome in result. The distance sort adds a one-shot subscription to a shared
 * location LiveData, which re-sorts the current result once a location arrives. Section item lists
 * are reassigned during filtering, while ItemFull objects stay shared with the source and get
 * their distance field written.
 */
package cz.jalmevel.cityguide

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.LiveDataRepository
import cz.jalmevel.cityguide.utils.DatesComparator
import cz.jalmevel.cityguide.viewModel.sectionignoreHiddenAndPassed
import cz.jalmevel.et_kutils.normalize
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.LocalDateTime

class ListItemMediatorLiveData(
        val orig: LiveData<List<SectionFull>>,
        val filters: LiveData<FilterPrefs>? = null,
        val searchText: LiveData<String>? = null,
        val dateFrom: LiveData<Calendar>? = null,
        val dateTo: LiveData<Calendar>? = null,
        val limitedHeaderSectionGuids: LiveData<List<Long>>? = null,
        val sortType: LiveData<Int>
) : MediatorLiveData<List<SectionFull>>() {
    /**
     * Holds the combined output. Every handler below writes here, and it is what filtered returns.
     */
    val result = MediatorLiveData<List<SectionFull>>()

    /**
     * Read this once per instance: a second read would re-add the same sources with new observer
     * lambdas, and MediatorLiveData rejects that with IllegalArgumentException.
     */
    val filtered: LiveData<List<SectionFull>>
        get() {
            result.addSource(orig) { _ -> combineAll(orig = orig) }
            filters?.let { result.addSource(it) { _ -> combineAll(filters = filters) } }
            searchText?.let { result.addSource(it) { _ -> combineAll(searchText = searchText) } }
            dateFrom?.let { result.addSource(it, ListItemMediatorLiveDataGetFilteredInlinedLetLambda3(it, this)) }
            limitedHeaderSectionGuids?.let { result.addSource(it) { _ -> combineAll(limitedHeaderSectionGuids = limitedHeaderSectionGuids) } }
            dateTo?.let { result.addSource(it, ListItemMediatorLiveDataGetFilteredInlinedLetLambda5(it, this)) }
            // handleObserveLocation runs before combineAll so that the location subscription
            // matches the new sort type before the list is rebuilt and sorted with the stored
            // distances.
            result.addSource(sortType) { sortType ->
                handleObserveLocation(sortType)
                combineAll()
            }

            return result
        }

    fun combineAll(
            orig: LiveData<List<SectionFull>> = this.orig,
            filters: LiveData<FilterPrefs>? = this.filters,
            searchText: LiveData<String>? = this.searchText,
            dateFrom: LiveData<Calendar>? = this.dateFrom,
            dateTo: LiveData<Calendar>? = this.dateTo,
            limitedHeaderSectionGuids: LiveData<List<Long>>? = this.limitedHeaderSectionGuids,
            sortType: LiveData<Int> = this.sortType
    ) {
        // Filters and search are required only when supplied. For example, a non-null filters
        // whose value is still null makes result null until the prefs arrive, while an absent
        // filters is simply skipped.
        if (orig.value != null &&
            (filters == null || filters.value != null) &&
            (searchText == null || searchText.value != null)) {

            // Each section is rebuilt with its own items list, so the later procesSectionPojo
            // reassignments of items touch these copies and not the sections held by orig.
            var firstList: List<SectionFull> = ArrayList<SectionFull>().apply {
                orig.value?.forEach { section ->
                    SectionFull().apply {
                        updateFrom(section)
                        guid = section.guid
                        controls = section.controls
                        items = ArrayList<ItemFull>().apply {
                            addAll(section.items)
                        }
                    }.also {
                        add(it)
                    }
                }
            }

            firstList = firstList.sectionignoreHiddenAndPassed()

            // A null or empty guid list means no restriction. Otherwise only HEADER-type sections
            // whose guid is listed survive, and every non-header section is dropped.
            if (limitedHeaderSectionGuids != null &&
                !limitedHeaderSectionGuids.value.isNullOrEmpty()) {
                firstList = ArrayList<SectionFull>().apply {
                    addAll(firstList.filter { section ->
                        section.type == SectionType.HEADER.value &&
                                limitedHeaderSectionGuids.value!!.contains(section.guid)
                    })
                }
            }
            // An empty selection applies no filter at all, not a filter that hides everything.
            filters?.value?.selected?.let { selected ->
                if (selected.isNotEmpty()) {
                    firstList = firstList.procesSectionPojo { itemFulls ->
                        ArrayList<ItemFull>().apply {
                            itemFulls.forEach { item ->
                                if (filters.value!!.shouldShowItem(item)) {
                                    add(item)
                                }
                            }
                        }
                    }
                }
            }

            if (searchText != null &&
                !searchText.value.isNullOrBlank()) {
                // The search text is lowercased with the Czech locale and normalized before being
                // handed to the item transform.
                val text = searchText.value
                        ?.toLowerCase(Locale("cs-CZ"))?.normalize() ?: ""
                firstList = firstList.procesSectionPojo(ListItemMediatorLiveDataCombineAllClosure3(text))
            }

            if (dateFrom != null && dateFrom.value != null) {
                // The lower bound is the first millisecond of the chosen day; for example, a
                // calendar set to 14:30 yields that day's 00:00:00.000 in local time.
                val millis = dateFrom.value
                        ?.let {
                            LocalDateTime.fromCalendarFields(it)
                                    .millisOfDay()
                                    .withMinimumValue()
                                    .toDate()
                                    .time
                        } ?: Long.MIN_VALUE
                firstList = firstList.procesSectionPojo(ListItemMediatorLiveDataCombineAllClosure4(millis))
            }

            if (dateTo != null && dateTo.value != null) {
                // The upper bound is the last millisecond of the chosen day, 23:59:59.999, so the
                // whole end day is included.
                val millis = dateTo.value
                        ?.let {
                            LocalDateTime.fromCalendarFields(it)
                                    .millisOfDay()
                                    .withMaximumValue()
                                    .toDate()
                                    .time
                        } ?: Long.MAX_VALUE
                firstList = firstList.procesSectionPojo(ListItemMediatorLiveDataCombineAllClosure5(millis))
            }

            // The current time is taken once here and shared by the whole pass.
            firstList = firstList.procesSectionPojo(ListItemMediatorLiveDataCombineAllClosure6(Date().time))

            // A null sort type matches no option and falls through to the else branch of
            // performSort.
            result.value = performSort(sortType.value, firstList)

        } else {
            result.value = null
        }
    }

    // Empty header sections are kept only when another section points to them.
    private fun List<SectionFull>.procesSectionPojo(
            predicateItems: (List<ItemFull>) -> List<ItemFull>
    ): List<SectionFull> {

        // Keeps the input order and writes the transformed items back into each kept section.
        // Keeping a header depends on references from any section in the receiver list, even one
        // that this same pass drops.
        val wrappers = ArrayList<SectionFull>()
        forEach { section ->
            val items = predicateItems(section.items)

            if (section.type == SectionType.HEADER.value && items.isEmpty()) {
                if (any {
                            it.sectionSection == section.guid
                        }) {

                    section.items = items
                    wrappers.add(section)
                }
            } else {
                section.items = items
                wrappers.add(section)
            }
        }

        return wrappers
    }

    private fun handleObserveLocation(sortType: Int) {
        if (sortType == OptionType.DISTANCE_SORT.value) {
            try {
                // The observer re-sorts whatever result currently holds using the fresh position,
                // then unsubscribes, so each distance-sort selection triggers at most one
                // location-driven re-sort.
                result.addSource(LiveDataRepository.locationLiveData) { loc ->
                    result.value = performSort(sortType, position = loc.second)
                    result.removeSource(LiveDataRepository.locationLiveData)
                }
            } catch (excagment: IllegalArgumentException) {
                // Source already added with another observer
            }
        } else {
            // Ensure zombie Observers are removed
            result.removeSource(LiveDataRepository.locationLiveData)
        }
    }

    /**
     * Writes the distance in metres from loc into each item, so the values persist on the shared
     * items for later sorts that get no position.
     */
    private fun calculateDistances(items: List<ItemFull>, loc: Location) {
        for (item in items) {
            val lat = item.latitude
            val lon = item.longitude
            val distance = if (lat != null && lon != null) {
                loc.distanceTo(Location("Preparator")
                        .apply {
                            latitude = lat.toDouble()
                            longitude = lon.toDouble()
                        }
                )
            } else {
                // An item missing either coordinate gets the largest float, keeping it apart from
                // every real distance.
                Float.MAX_VALUE
            }

            item.distance = distance
        }
    }

    /**
     * list defaults to the current result value, which lets a location update re-sort the existing
     * list without rerunning the filters.
     */
    private fun performSort(
            sortType: Int?,
            list: List<SectionFull>? = result.value,
            position: Location? = null
    ): List<SectionFull>? {
        return list?.procesSectionPojo { items ->
            when (sortType) {
                OptionType.DATE_SORT.value -> {
                    // Dated items are ordered by DatesComparator, and undated items follow in
                    // their original order.
                    val (withDate, withoutDate) = items
                            .partition { item ->
                                item.dates.isNotEmpty()
                            }
                    withDate.sortedWith(DatesComparator).plus(withoutDate)
                }
                OptionType.RELEASE_DATE_SORT.value -> {
                    // Items without a release date are removed here, not just moved to the end.
                    items
                            .filter { item ->
                                item.releaseDate != null
                            }
                            .sortedWith(ListItemMediatorLiveDataPerformSortSpecialInlinedSortedByDescendingClosure1x1())
                }
                OptionType.DATE_SORT_STRAKONICE.value -> {
                    // Only dated items take part in this sort; undated items are dropped.
                    val withDatesMap = items
                            .filter { item ->
                                item.dates.isNotEmpty()
                            }
                            .sortedWith(DatesComparator)

                    // Maps each item guid to the first start date after now, in the order the
                    // comparator gives. Items with no future start are left out of the map.
                    val latestDatesMap = items
                            .fold(mutableMapOf<Long, Date>()) { map, item ->
                                item.dates
                                        .sortedWith(ListItemMediatorLiveDataPerformSortSpecialInlinedSortedByClosure1x1())
                                        .firstOrNull { date ->
                                            date.startDate?.after(Date()) ?: false
                                        }
                                        ?.let {
                                            map.put(item.guid, it.startDate!!)
                                        }
                                map
                            }

                    // Up to ten guids are chosen by the map comparator, but the picked items keep
                    // their DatesComparator order from withDatesMap.
                    val firstTenInMap = latestDatesMap
                            .toList()
                            .sortedWith(ListItemMediatorLiveDataPerformSortSpecialInlinedSortedByClosure1x2())
                            .take(10)
                            .map(Pair<Long, Date>::first)
                            .let {
                                withDatesMap.filter { item ->
                                    it.contains(item.guid)
                                }
                            }

                    // For example, with 15 dated items of which 12 have future starts, 10 are
                    // placed first and the remaining 5 follow in DatesComparator order.
                    firstTenInMap
                            .plus(
                                    withDatesMap.minus(firstTenInMap)
                            )
                }
                OptionType.DISTANCE_SORT.value -> {
                    // Without a position, the sort uses distances stored by an earlier
                    // calculation, or whatever the items already hold.
                    if (position != null) {
                        calculateDistances(items, position)
                    }

                    items
                            .sortedWith(ListItemMediatorLiveDataPerformSortSpecialInlinedSortedByClosure1x3())
                }
                else -> {
                    items
                            .sortedWith(ListItemMediatorLiveDataPerformSortSpecialInlinedSortedByClosure1x4())
                }
            }
        }
    }
}
