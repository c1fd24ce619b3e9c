/*
 * Holds the state for a section list screen: a section id selects a database query, and the
 * filter, search, date-range, header-selection and sort values feed a mediator that produces the
 * filtered list. Setting sectionGuid re-runs the query through switchMap. The first call to
 * filteredSecEag fixes which inputs are wired, for as long as the ViewModel lives.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.sqlite.db.SupportSQLiteQuery
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.ListItemMediatorLiveData
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.preparator.QueryHelper
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import java.util.Calendar

class SectionViewModel : ViewModel() {

    /** set Section GUID */
    val sectionGuid by lazy { MutableLiveData<Long?>() }

    /**
     * data sections from DB
     */
    val sections by lazy {
        Transformations.switchMap(sectionGuid) {
            // A null guid maps to AbsentLiveData, so no query runs until a guid is set.
            if (it == null) AbsentLiveData.create()
            else
                DB.sectionDao().loadFullByQuery(QueryHelper.getSections(it) as SupportSQLiteQuery)
        }
    }

    val filterPrefs by lazy { MutableLiveData<FilterPrefs>() }

    val filterOptions by lazy { MutableLiveData<List<Option>>() }

    val filterFromTo by lazy { MutableLiveData<Boolean>() }

    val filterFrom by lazy { MutableLiveData<Calendar>() }

    val filterTo by lazy { MutableLiveData<Calendar>() }

    val limitedSectionGuids by lazy { MutableLiveData<List<Long>>() }

    val searchText = MutableLiveData<String>()

    val sortType = MutableLiveData<Int>()

    private var filteredStaff: LiveData<List<SectionFull>>? = null

    /**
     * Each control missing from the set passes null for its input, while sections and sortType are
     * always passed. The result is cached, so any later call returns the first list and ignores
     * its controls.
     */
    fun filteredSecEag(controls: Set<ControlType>): LiveData<List<SectionFull>>? {
        if (filteredStaff == null) {
            val data = ListItemMediatorLiveData(
                sections,
                if (controls.contains(ControlType.FILTER)) filterPrefs else null,
                if (controls.contains(ControlType.SEARCH)) searchText else null,
                if (controls.contains(ControlType.FROM_TO_FILTER)) filterFrom else null,
                if (controls.contains(ControlType.FROM_TO_FILTER)) filterTo else null,
                if (controls.contains(ControlType.HEADER_SELECT)) limitedSectionGuids else null,
                sortType
            )

            // Only the mediator's filtered output is kept.
            filteredStaff = data.filtered
        }

        return filteredStaff
    }

}
