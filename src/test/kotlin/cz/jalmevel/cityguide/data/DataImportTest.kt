/*
 * Imports the data set served from stubs/data through CityguidePreparatorRepository and checks
 * what lands in the tables behind DB. It then checks that a second import follows the stored
 * update URL and applies its deletes, updates and additions. It also checks failures: a missing
 * file and a malformed XML both reach onFinish with a code, and the malformed import stores
 * nothing. Imports go through the import helper, which pumps the main looper until onFinish fires.
 * Plain DAO results are read inside offMain and LiveData ones with await.
 */
package cz.jalmevel.cityguide.data

import android.app.Application
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.data.DataTestSupport.await
import cz.jalmevel.cityguide.data.DataTestSupport.offMain
import cz.jalmevel.cityguide.data.DataTestSupport.waitFor
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataImportTest {
    /**
     * Built on first use, so the import helper has a running FragmentActivity to hand to the
     * repository.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Before
    fun setUp() = DataTestSupport.setUp()

    /**
     * Runs the configured import, or one from customUrl, and returns the (code, message) pair
     * given to onFinish: null to null on success, or 404 as the code for a missing file.
     */
    private fun import(customUrl: String? = null): Pair<Int?, String?> {
        var result: Pair<Int?, String?>? = null
        var imported: CityguidePreparatorResponse? = null
        val repository = CityguidePreparatorRepository()
        val onFinish = { code: Int?, msg: String? -> result = code to msg }
        if (customUrl == null) repository.import(activity, onFinish, { imported = it })
        else repository.importCustomUrl(customUrl, activity, onFinish, { imported = it })
        // waitFor keeps the main looper running so callbacks posted to it can fire, and throws
        // after 30 seconds if onFinish never comes.
        waitFor { result != null }
        // A finish without a message counts as success, so the success callback must have
        // delivered the parsed response by then.
        if (result!!.second == null) assertNotNull(imported)
        return result!!
    }

    @Test
    fun importStoresEveryEntityAndTheNextImportRunsItsCommands() {
        assertEquals(null to null, import())
        offMain {
            val item = DB.itemDao().getListFull(listOf(1001)).single()
            assertEquals("Říčanský jarmark", item.title)
            // The normalised title is lower case and has no diacritics, as this pair shows.
            assertEquals("ricansky jarmark", item.titleNormalized)
            assertEquals(listOf("kultura"), item.attributes.filter { it.type == 12 }.map { it.value })
            assertEquals(1, item.dates.size)
            assertTrue(File(appContext().filesDir, "Caches").list()!!.size >= 5) // images, PDF, GPX downloaded
            assertEquals(3, DB.itemDao().getListFull(listOf(2002)).single().contacts.size)
            assertEquals(listOf("Kategorie"), DB.controlDao().getList(listOf(101)).map { it.name })
            assertEquals(3, DB.optionDao().getList(listOf(1011, 1012, 1013)).size)
            assertEquals("Muzeum Říčany", DB.contactCardDao().getList(listOf(7001)).single().title)
        }
        // getUpdateContentUrl is LiveData, so await pumps the looper until it holds a value; after
        // the first import it names diff.xml on the same server.
        assertEquals(DataTestSupport.server.url + "/ricany/diff.xml", DB.contentDao().getUpdateContentUrl().await())

        // the second import reads the stored update URL: its <commands> delete, its entities update and add
        assertEquals(null to null, import())
        offMain {
            assertTrue(DB.itemDao().getList(listOf(1103)).isEmpty())
            assertEquals("Nové hřiště otevřeno", DB.itemDao().getList(listOf(1102)).single().title)
            assertEquals("Na Komenského náměstí vzniká nové dětské hřiště.", DB.itemDao().getList(listOf(1102)).single().text)
            assertEquals("Vánoční strom na náměstí", DB.itemDao().getList(listOf(1104)).single().title)
            assertTrue(DB.attributeDao().getList(listOf(6005)).isEmpty())
        }
    }

    @Test
    fun httpAndXmlErrorsReachOnFinish() {
        assertEquals(404, import(DataTestSupport.server.url + "/ricany/missing.xml").first)
        // The Item element is never closed, so the document is malformed. The file sits under
        // ricany, so a second DataServer rooted at target/broken-data serves it at
        // /ricany/database.xml.
        val broken = File("target/broken-data/ricany").apply { mkdirs() }
        File(broken, "database.xml").writeText("<cityguidePreparatorResponse><entities><Item guid=\"1\" title=\"x\"></entities>")
        val brokenServer = cz.jalmevel.stubs.DataServer(broken.parentFile).start()
        try {
            val (code, msg) = import(brokenServer.url + "/ricany/database.xml")
            // A parse failure comes back as code -1 with a message, and item 1 from the broken
            // file must not be stored.
            assertEquals(-1, code)
            assertNotNull(msg)
            offMain { assertNull(DB.itemDao().getList(listOf(1)).firstOrNull()) }
        } finally {
            brokenServer.stop()
        }
    }

    private fun appContext() = cz.jalmevel.et_kutils.appContext
}
