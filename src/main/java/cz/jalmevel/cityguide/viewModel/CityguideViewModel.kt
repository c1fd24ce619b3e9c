/*
 * Holds state shared by the city guide screens as LiveData, most of it built lazily on first read.
 * The section, item, search, POI-URL and second-section inputs are MutableLiveData that feed
 * switchMap transformations, which reload their list or item whenever the input changes. Screens
 * write the filter, style and date preferences, their options, the date range, the limited section
 * GUIDs, the search text and the sort type, and also observe them. filteredSecEag joins
 * sectionsEager with whichever of those inputs the given controls enable, through
 * ListItemMediatorLiveData, and caches the result.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.ListItemMediatorLiveData
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.fragment.Booking
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.et_kutils.defects.Defect

import java.util.Calendar

/**
 * As a ViewModel, one instance outlives configuration changes of its owner, so the lazily built
 * LiveData and the cached filteredStaff persist across them.
 */
class CityguideViewModel : ViewModel() {

    var newCountMap: HashMap<Long, Int>? = null

    val sectionGuid: MutableLiveData<Long> by lazy { CityguideViewModelSectionGuidClosure2.invoke() }
    /**
     * Each new sectionGuid value makes the closure build a fresh LiveData for that GUID, and the
     * list switches to it. Until sectionGuid holds a value, nothing is emitted.
     */
    val sectionsEager : LiveData<List<SectionFull>> by lazy { Transformations.switchMap(sectionGuid, CityguideViewModelSectionsEagerClosure2x1) }
    val itemGuid: MutableLiveData<Long> by lazy { CityguideViewModelItemGuidClosure2.invoke() }
    /**
     * Same switchMap pattern as sectionsEager, driven by itemGuid, so setting a GUID is the only
     * way to load an item.
     */
    val itemEager: LiveData<ItemFull> by lazy { Transformations.switchMap(itemGuid, CityguideViewModelItemEagerClosure2x1) }
    
    val sectionsDashboard : LiveData<List<SectionBrief>> by lazy{ CityguideViewModelSectionsDashboardClosure2.invoke() }
    val sectionsTabbar : LiveData<List<SectionBrief>> by lazy{ CityguideViewModelSectionsTabbarClosure2.invoke() }
    val sectionsActionBar : LiveData<List<SectionBrief>> by lazy{ CityguideViewModelSectionsActionBarClosure2.invoke() }

    @Deprecated("urcite jde lip") val pinpointMsg: LiveData<List<ItemFull>> by lazy { CityguideViewModelPinpointMsgClosure2.invoke() }
    @Deprecated("urcite jde lip") val pinpointEvents: LiveData<List<ItemFull>> by lazy { CityguideViewModelPinpointEventsClosure2.invoke() }
    
    val dashboardEvents: LiveData<List<ItemFull>> by lazy { CityguideViewModelDashboardEventsClosure2.invoke() }
    
    //                                     FILTER              //
    /** preference filtru */
    val filterPrefs : MutableLiveData<FilterPrefs> by lazy { CityguideViewModelFilterPrefsClosure2.invoke() }
    /** moznosti filtru */
    val filterOptions: MutableLiveData<List<Option>> by lazy { CityguideViewModelFilterOptionsClosure2.invoke() }
    /** nastaveni from, to */
    val filterFromTo : MutableLiveData<Boolean> by lazy { CityguideViewModelFilterFromToClosure2.invoke() }
    /** datum od */
    val filterFrom: MutableLiveData<Calendar> by lazy { CityguideViewModelFilterFromClosure2.invoke() }
    /** datum do */
    val filterTo: MutableLiveData<Calendar> by lazy { CityguideViewModelFilterToClosure2.invoke() }
    /** vybrane sekce pro HEADER_SELECT */
    val limitedSectionGuids: MutableLiveData<List<Long>> by lazy { CityguideViewModelLimitedSectionGuidsClosure2.invoke() }
    
    //                                     STYLE               //
    /** preference filtru */
    val styleFilterPrefs : MutableLiveData<FilterPrefs> by lazy { CityguideViewModelStyleFilterPrefsClosure2.invoke() }
    /** moznosti filtru */
    val styleFilterOptions: MutableLiveData<List<Option>> by lazy { CityguideViewModelStyleFilterOptionsClosure2.invoke() }
    //                                     DATE                //
    /** preference filtru */
    val dateFilterPrefs : MutableLiveData<FilterPrefs> by lazy { CityguideViewModelDateFilterPrefsClosure2.invoke() }
    /** moznosti filtru */
    val dateFilterOptions: MutableLiveData<List<Option>> by lazy { CityguideViewModelDateFilterOptionsClosure2.invoke() }
    
    //                                     SEARCH              //
    /** hledany text */
    val searchText = MutableLiveData<String>()
    /** typ razeni */
    val sortType = MutableLiveData<Int>()

    /**
     * searchText starts with no value, so no search runs until a screen sets one. After that,
     * every change re-runs the closure with the new text.
     */
    val searchListItems: LiveData<List<ItemFull>> by lazy { Transformations.switchMap(searchText, CityguideViewModelSearchListItemsClosure2x1) }

    //                                     MERGE               //
    /** list polozek sestaveny z vysledku hledani */
    val mediatorLiveData : MediatorLiveData<List<ListItem>> by lazy {
        MediatorLiveData<List<ListItem>>().apply {
        // The closure receives the mediator itself so it can set the mediator's value from each
        // search result. Reading mediatorLiveData is what first creates searchListItems.
        addSource(searchListItems, CityguideViewModelMediatorLiveDataClosure2x1x1(this))}
    }
    
    /**
     * URL, podle kterych se nacitaji itemPois
     */
    val itemPoisUrls : MutableLiveData<List<String>> by lazy { CityguideViewModelItemPoisUrlsClosure2.invoke() }
    
    /**
     * ITEM (POIS) podle itemPoisUrls
     */
    val itemPois: LiveData<List<ItemFull>> by lazy { Transformations.switchMap(itemPoisUrls, CityguideViewModelItemPoisClosure2x1) }
    
    val newMsgCount : LiveData<Int> by lazy{CityguideViewModelNewMsgCountClosure2.invoke()}

    /**
     * SECTIONS (2) podle section2Guid
     */
    val section2Guid : MutableLiveData<Long> by lazy { CityguideViewModelSection2GuidClosure2.invoke() }
    /**
     * A second, independent section list, so two GUIDs can be loaded at once without one replacing
     * the other.
     */
    val sections2 : LiveData<List<SectionFull>> by lazy { Transformations.switchMap(section2Guid, CityguideViewModelSections2Closure2x1) }
    
    /**
     * BOOKING
     */
    val booking : Booking by lazy { Booking() }

    var defect2 : Defect = Defect()

    /**
     * Cache for filteredSecEag; null until its first call.
     */
    var filteredStaff: LiveData<List<SectionFull>>? = null
    /**
     * filtrovane sekce; vytvori se pri prvnim volani, pak se vraci ulozena instance
     */
    fun filteredSecEag(controls: Set<ControlType>) = if (filteredStaff == null) {
        // Each input is passed only if its control is present. For example, controls {SEARCH,
        // FROM_TO_FILTER} pass searchText, filterFrom and filterTo, and pass null for filterPrefs
        // and limitedSectionGuids. sectionsEager and sortType are always passed.
        ListItemMediatorLiveData(
            sectionsEager,
            if (controls.contains(ControlType.FILTER)) filterPrefs else null,
            if (controls.contains(ControlType.SEARCH)) searchText else null,
            if (controls.contains(ControlType.FROM_TO_FILTER)) filterFrom else null,
            if (controls.contains(ControlType.FROM_TO_FILTER)) filterTo else null,
            if (controls.contains(ControlType.HEADER_SELECT)) limitedSectionGuids else null,
            sortType).filtered
        .also { filteredStaff = it }
    } else {
        // Later calls return the first instance whatever controls they pass. A second call with
        // {FILTER} after a first with {SEARCH} still yields the search-only result.
        filteredStaff
    }
}
