/*
 * Robolectric tests that start MainActivity through a StartHost and drive the app as a user would.
 * They cover first start and data import, the onboarding tutorial, dashboard tiles and bottom
 * tabs, URL routing through the navigator, back handling, and SchemeHandler's parsing and routing
 * rules. Each test gets a new StartHost in setUp and stops it in tearDown; a test that needs other
 * data stops the current host and makes its own. After each click or navigation the tests wait
 * through StartHost.idleFor or idleUntil before checking the screen.
 */
package cz.jalmevel.cityguide

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import cz.jalmevel.cityguide.config.OnBoardingPage
import cz.jalmevel.cityguide.fragment.AboutFragment
import cz.jalmevel.cityguide.fragment.DashboardFragment
import cz.jalmevel.cityguide.fragment.DeeplinkDemoFragment
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.ListFragmentFinal
import cz.jalmevel.cityguide.fragment.LeaveAppDialogFragment
import cz.jalmevel.cityguide.fragment.tutorial.TutorialTabFragment
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_kutils.DevPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** The program's start through MainActivity on the data server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {
    /**
     * Replaced inside a test that needs a different data directory; tearDown stops whichever host
     * is current.
     */
    private lateinit var host: StartHost

    @Before
    fun setUp() {
        host = StartHost()
    }

    @After
    fun tearDown() = host.stop()

    private fun start() = host.start()

    /**
     * The fragment in the container, which the tests treat as the current screen.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)

    private fun MainActivity.texts() = StartHost.texts(this)

    /** Clicks the view showing [text] (or the nearest clickable parent of it). */
    private fun MainActivity.tap(text: String) {
        // Depth-first search from the decor view over shown views only; the first TextView whose
        // whole text equals text wins, and the search stops once one is found.
        var v: View? = null
        fun find(x: View) {
            if (v != null || !x.isShown) return
            if (x is TextView && x.text.toString() == text) v = x
            if (x is ViewGroup) for (i in 0 until x.childCount) find(x.getChildAt(i))
        }
        find(window.decorView)
        // Fails with every visible text listed, which shows what the screen had instead.
        var c = v ?: throw AssertionError("no '$text' in ${texts()}")
        // Labels often sit inside a clickable row or tile, so the walk goes up to the nearest
        // ancestor with a click listener; if none has one, the topmost view is clicked.
        while (!c.hasOnClickListeners() && c.parent is View) c = c.parent as View
        c.performClick()
        // Gives the click's navigation 300 ms to settle before the caller checks the result.
        StartHost.idleFor(300)
    }

    /**
     * Pops the next activity intent Robolectric recorded, or null when none is left, so each call
     * sees a later intent.
     */
    private fun nextIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun firstStartImportsAndShowsDashboard() {
        // A first start imports the data and lands on the dashboard with its four section tiles.
        val a = start()
        assertTrue(a.screen() is DashboardFragment)
        assertTrue(a.texts().containsAll(listOf("Akce", "Aktuality", "Místa", "Služby")))
    }

    @Test
    fun importErrorShowsDevDialogOnlyInDevMode() {
        // A data directory whose database.xml breaks off mid-tag makes the import fail, while the
        // copied feelings data stays intact.
        val broken = Files.createTempDirectory("broken").toFile()
        File("stubs/data/feelings").copyRecursively(File(broken, "feelings"))
        File(broken, "ricany").mkdirs()
        File(broken, "ricany/database.xml").writeText("<cityguidePreparatorResponse><entities><Section guid=")
        host.stop()
        host = StartHost(broken)
        // Without dev mode the failed import shows no dialog, and the dashboard still opens.
        start().let { a ->
            assertTrue(a.screen() is DashboardFragment)
            assertNull(ShadowDialog.getLatestDialog())
        }
        DevPrefs.devMode = true
        start()
        val dialog = ShadowDialog.getLatestDialog()
        // Reset before the asserts, so a failing assert cannot leave dev mode on for later tests.
        DevPrefs.devMode = false    // kept by the static preferences, unlike on a device's next start
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun tutorialPagesToDashboardAndIsMarkedShown() {
        // Two onboarding pages make the first start open the tutorial, and the shown flag is
        // already set once the tutorial is open.
        c.onBoardingPages = listOf(OnBoardingPage("Vítejte", text = "Průvodce městem"), OnBoardingPage("Upozornění", text = "Novinky z radnice"))
        val a = start()
        assertTrue(a.screen() is TutorialTabFragment)
        assertTrue(CityguidePrefs.tutorialShown)
        val button = a.findViewById<AppCompatButton>(R.id.button)
        // The button reads Další on every page but the last and Začít on the last, where a click
        // leads to the dashboard.
        assertEquals("Další", button.text.toString())
        button.performClick(); StartHost.idleFor(300)
        assertEquals(1, a.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals("Začít", button.text.toString())
        button.performClick(); StartHost.idleFor(300)
        assertTrue(a.screen() is DashboardFragment)
        // a second start goes straight to the dashboard
        assertTrue(start().screen() is DashboardFragment)
    }

    @Test
    fun dashboardTilesTabsAndTheirNavigation() {
        val a = start()
        val tabs = a.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(View.VISIBLE, tabs.visibility)
        // The tab menu fills in later, so the test waits up to 5 s for all four items.
        StartHost.idleUntil(5000) { tabs.menu.size() == 4 }
        assertEquals(listOf("Domů", "Nástěnka", "Hledat", "Nastavení"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        a.tap("Akce")
        // The tile opens the list fragment named by the list_default_class string resource, and
        // the test then waits for an imported item to appear.
        assertEquals(a.getString(R.string.list_default_class), a.screen()!!.javaClass.name)
        StartHost.idleUntil(5000) { a.texts().contains("Říčanský jarmark") }
        // Selecting the third tab opens the search screen.
        tabs.selectedItemId = tabs.menu.getItem(2).itemId
        StartHost.idleFor(300)
        assertEquals("SearchListFragment", a.screen()!!.javaClass.simpleName)
    }

    @Test
    fun urlRoutingOpensScreensDialogsAndIntents() {
        val a = start()
        a.navigator.navigate("cityguide://about")
        StartHost.idleFor(300)
        assertTrue(a.screen() is AboutFragment)
        // A phone route starts an intent whose data is a tel: URI built from the number parameter.
        a.navigator.navigate("cityguide://phone?number=323618111")
        assertEquals("tel:323618111", nextIntent()!!.data.toString())
        c.useLeaveAppDialog = false
        // Registers a launcher activity for the package so the open route can resolve it; with the
        // leave dialog off, that activity starts at once.
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cz.example.parking"),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "cz.example.parking"; name = "cz.example.parking.Main" } })
        a.navigator.navigate("cityguide://open?androidPackage=cz.example.parking")
        assertEquals("cz.example.parking.Main", nextIntent()!!.component!!.className)
        // The link route goes by guid: one guid leads to a detail screen and another to a list,
        // each awaited for up to 5 s.
        a.navigator.navigate("cityguide://link?guid=1102")
        assertTrue(StartHost.idleUntil(5000) { a.screen() is DetailFragment })
        a.navigator.navigate("cityguide://link?guid=10")
        assertTrue(StartHost.idleUntil(5000) { a.screen() is ListFragmentFinal })
        // With the leave dialog off, an external web URL starts an intent for it at once.
        a.navigator.navigate("https://portal.town.example/akce")
        assertEquals("https://portal.town.example/akce", nextIntent()!!.data.toString())
        c.useLeaveAppDialog = true
        // With the dialog on, the same URL first shows the leave dialog, and only its positive
        // button starts the intent.
        a.navigator.navigate("https://portal.town.example/akce")
        StartHost.idleFor(300)
        assertNotNull(a.supportFragmentManager.findFragmentByTag("leave_dialog") as? LeaveAppDialogFragment)
        assertTrue(StartHost.texts(a).contains("Budete přesměrováni mimo aplikaci Říčany"))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        StartHost.idleFor(300)
        // Started intents without data are skipped, taking the first one that carries a URI.
        assertEquals("https://portal.town.example/akce", generateSequence { nextIntent() }.first { it.data != null }.data.toString())
    }

    @Test
    fun backAsksTwiceOnDashboardAndPopsElsewhere() {
        // From another screen back returns to the dashboard; on the dashboard the first back only
        // shows a toast and the second finishes the activity.
        val a = start()
        a.navigator.navigate("cityguide://about")
        StartHost.idleFor(300)
        a.onBackPressed(); StartHost.idleFor(300)
        assertTrue(a.screen() is DashboardFragment)
        a.onBackPressed()
        assertEquals("Stiskněte znovu pro ukončení aplikace", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun aboutAndDeeplinkDemoLinksStartIntents() {
        val a = start()
        a.navigator.navigate("cityguide://about")
        StartHost.idleFor(300)
        assertTrue(a.texts().contains("O aplikaci"))
        a.navigator.navigate("cityguide://demo_deeplink")
        StartHost.idleFor(300)
        assertTrue(a.screen() is DeeplinkDemoFragment)
        // Tapping a link on the demo screen starts an intent for that link.
        a.tap("YouTube")
        assertTrue(nextIntent()!!.data.toString().contains("UCnK9PxMozTYs8ELOvgMNKFA"))
    }

    @Test
    fun schemeHandlerRules() {
        // parseUrl splits a URL into scheme, authority and query parameters; a parameter value
        // that is itself a full URL is kept whole.
        val p = SchemeHandler.parseUrl("cityguide://video?url=https://v.example/a.m3u8")!!
        assertEquals("cityguide", p.scheme)
        assertEquals("video", p.authority)
        assertEquals("https://v.example/a.m3u8", p.params.getValue("url"))
        // An empty string parses to null, while a URL containing a space throws.
        assertNull(SchemeHandler.parseUrl(""))
        assertTrue(runCatching { SchemeHandler.parseUrl("cityguide://bad url") }.isFailure)
        c.useLeaveAppDialog = true
        // External web links and opening another app ask before leaving the app; an internal
        // section route does not.
        assertTrue(SchemeHandler.shouldShowLeaveDialog(SchemeHandler.parseUrl("https://x.example")))
        assertTrue(SchemeHandler.shouldShowLeaveDialog(SchemeHandler.parseUrl("cityguide://open?androidPackage=a.b")))
        assertFalse(SchemeHandler.shouldShowLeaveDialog(SchemeHandler.parseUrl("cityguide://section")))
        val section = cz.jalmevel.cityguide.model.SectionBrief().apply { guid = 10; title = "Akce"; url = "cityguide://section" }
        // The same section is reused with only its url changed, so each check shows which fragment
        // the route's authority selects.
        fun frag(url: String) = SchemeHandler.getSectionFragment(section.apply { this.url = url })?.javaClass?.simpleName
        assertEquals("ListFragmentFinal", frag("cityguide://section"))
        assertEquals("ListFragmentFinal", frag("cityguide://events"))
        assertEquals("PinpointFragment", frag("cityguide://noticeboard"))
        assertEquals("SettingsFragment", frag("cityguide://settings"))
        assertEquals("SwapFragment", frag("cityguide://containers"))
        assertEquals("SectionMapFragment", frag("cityguide://parking"))
        assertEquals("DashboardFragment", frag("cityguide://home"))
    }
}
