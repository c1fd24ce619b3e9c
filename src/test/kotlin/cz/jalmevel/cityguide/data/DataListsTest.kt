/*
 * Imports the stubs/data set before each test, then checks the queries the screens read. These are
 * the filtered, searched and sorted item list that SectionViewModel builds for section 10, and DAO
 * lookups by guid, URL, type and query. The view model's inputs are set as LiveData values, and
 * its output is awaited until it shows an exact list of titles. Each step therefore waits for the
 * list to be recomputed instead of reading it once.
 */
package cz.jalmevel.cityguide.data

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.data.DataTestSupport.await
import cz.jalmevel.cityguide.data.DataTestSupport.offMain
import cz.jalmevel.cityguide.data.DataTestSupport.waitFor
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.preparator.QueryHelper
import cz.jalmevel.cityguide.viewModel.SectionViewModel
import cz.jalmevel.et_kutils.appContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataListsTest {
    /**
     * Every test starts from a full import; its onFinish asserts there is no error message before
     * marking it done, and waitFor pumps the main looper until then.
     */
    @Before
    fun setUp() {
        DataTestSupport.setUp()
        var done = false
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CityguidePreparatorRepository().import(activity, { _, msg -> assertEquals(null, msg); done = true }, {})
        waitFor { done }
    }

    @Test
    fun sectionListIsFilteredSearchedAndSorted() {
        // All inputs get values before filteredSecEag is called, with sort type 0 and an empty
        // search as the starting state.
        val vm = SectionViewModel()
        vm.sectionGuid.value = 10
        vm.sortType.value = 0
        vm.searchText.value = ""
        var options = listOf<cz.jalmevel.cityguide.preparator.Option>()
        offMain { options = DB.optionDao().getList(listOf(1011, 1012, 1013)) }
        // The saved filter preferences of section 10 are built from its three filter options,
        // which are read off the main thread first.
        val prefs = FilterPrefs.loadFromSharedPrefs(10, options)
        vm.filterPrefs.value = prefs
        val list = vm.filteredSecEag(setOf(ControlType.FILTER, ControlType.SEARCH, ControlType.FROM_TO_FILTER))!!
        // Waits until the items of all sections, flattened in order, have exactly these titles. A
        // list that never matches ends in waitFor's timeout, not in a failed comparison.
        fun shows(vararg titles: String) = list.await { it?.flatMap { s -> s.items }?.map { i -> i.title } == titles.toList() }

        // hidden and past events are left out; by sort index
        shows("Běh kolem Rozhledny", "Divadlo pro děti", "Říčanský jarmark")
        vm.sortType.value = OptionType.DATE_SORT.value
        shows("Divadlo pro děti", "Běh kolem Rozhledny", "Říčanský jarmark")
        vm.sortType.value = OptionType.RELEASE_DATE_SORT.value
        shows("Říčanský jarmark", "Běh kolem Rozhledny", "Divadlo pro děti")

        // by distance from the device (west of the square)
        shadowOf(appContext as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With location permission granted and GPS enabled, this simulated fix is the point
        // DISTANCE_SORT measures from.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.9917; longitude = 14.6500; time = 1 })
        vm.sortType.value = OptionType.DISTANCE_SORT.value
        shows("Říčanský jarmark", "Divadlo pro děti", "Běh kolem Rozhledny")
        // Sort is set back to 0, so the filter checks below compare against sort-index order.
        vm.sortType.value = 0

        // filter option, normalised search, date range
        vm.filterPrefs.value = prefs.addAndClone("Sport")
        shows("Běh kolem Rozhledny")
        vm.filterPrefs.value = prefs.removeAndCLone("sport")
        // Neither upper case nor the missing diacritics stop the match with the normalised title.
        vm.searchText.value = "RICANSKÝ"
        shows("Říčanský jarmark")
        vm.searchText.value = ""
        // Only year, month and day are set, so each Calendar keeps the current time of day.
        vm.filterFrom.value = Calendar.getInstance().apply { set(2030, Calendar.JANUARY, 1) }
        vm.filterTo.value = Calendar.getInstance().apply { set(2030, Calendar.MAY, 31) }
        shows("Běh kolem Rozhledny")
    }

    @Test
    fun screenQueriesReturnTheImportedData() {
        offMain {
            // With -1 as the guid, loadByGuidOrUrl can match only by URL. With "-1" as the URL, as
            // in the next call, it can match only by guid.
            assertEquals(2001L, DB.itemDao().loadItemGuid("cityguide://poi/namesti"))
            assertEquals("Masarykovo náměstí", DB.itemDao().loadByGuidOrUrl(-1, "cityguide://poi/namesti")?.title)
            assertEquals("Muzeum Říčany", DB.itemDao().loadByGuidOrUrl(2002, "-1")?.title)
            // An unknown URL with guid -1 gives null, not an exception.
            assertEquals(null, DB.itemDao().loadByGuidOrUrl(-1, "cityguide://nothing"))
            assertEquals("Aktuality", DB.sectionDao().loadBriefByGuidOrUrl(-1, "cityguide://news")?.title)
        }
        assertEquals("Masarykovo náměstí", DB.itemDao().loadByGuid(2001).await()?.title)
        // Tab bar sections are sorted by sortIndex here, so the check does not depend on the
        // query's own order.
        assertEquals(listOf("Domů", "Nástěnka", "Hledat", "Nastavení"),
                DB.sectionDao().loadBriefByType(SectionType.TABBAR.value).await()!!.sortedBy { it.sortIndex }.map { it.title })
        assertEquals(listOf("Kategorie", "Řazení", "Hledat", "Termín", "Skrýt"),
                DB.sectionDao().loadFullByGuid(10).await()!!.controls.sortedBy { it.sortIndex }.map { it.name })
        assertEquals(listOf("Akce", "Aktuality", "Místa", "Služby", "Kontejnery", "Parkování", "Autobusy"),
                DB.sectionDao().loadFullByQuery(QueryHelper.dashboardSections).await()!!.sortedBy { it.sortIndex }.map { it.title })
        // section tree of "Místa": the section, its headers and the route map, with their items
        val tree = DB.sectionDao().loadFullByQuery(QueryHelper.getSections(12)).await()!!
        assertEquals(mapOf("Místa" to listOf(), "Kultura" to listOf("Masarykovo náměstí", "Muzeum Říčany"),
                "Sport a příroda" to listOf("Koupaliště Jureček"), "Cyklotrasy" to listOf("Okolo Říčan")),
                tree.associate { it.title to it.items.sortedBy { i -> i.sortIndex }.map { i -> i.title } })
        // The newest three messages are compared in the order the query returns them, without
        // sorting.
        assertEquals(listOf("Uzavírka Olivovy ulice", "Nové hřiště", "Stará zpráva"),
                DB.itemDao().loadNewestMessages(3).await()!!.map { it.title })
    }
}
