/*
 * Drives MainActivity under Robolectric through the section lists, the filter dialog and its
 * chips, search and sorting, news bubbles, the notice board, the item detail and its links, deep
 * links and the containers screen, then checks FilterPrefs rules without any UI. Each test gets a
 * fresh StartHost in setUp, starts its activity through it and stops it in tearDown. The helpers
 * walk the shown view tree of the window, plus any showing dialog, to find texts and tap rows or
 * their clickable parents. Every action ends with an idle of the looper so that the next assertion
 * sees the settled screen. Database reads run on a separate thread that the caller joins.
 */
package cz.jalmevel.cityguide.lists

import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.StartHost
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.FilterDialogFragmentFinal
import cz.jalmevel.cityguide.fragment.ListFragmentFinal
import cz.jalmevel.cityguide.fragment.PinpointFragment
import cz.jalmevel.cityguide.fragment.SearchListFragment
import cz.jalmevel.cityguide.fragment.SwapFragment
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_gallery.PhotoPagerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import kotlin.concurrent.thread

/** Section lists, filter, search, notice board, item detail, deep links, containers; from MainActivity on the data server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ListsJobsTest {
    /**
     * Created anew before each test and stopped after it, so no activity or server state carries
     * over between tests.
     */
    private lateinit var host: StartHost

    @Before
    fun setUp() {
        host = StartHost()
        // commit writes synchronously, so the cleared prefs are stored before the activity of the
        // test reads them.
        FilterPrefs.sharedPref.edit().clear().commit() // the process keeps its filter prefs between the tests of this class
    }

    @After
    fun tearDown() = host.stop()

    private fun start() = host.start()

    /**
     * Every UI action below ends with this 300 ms idle, so loads and fragment transactions started
     * by the action finish before the next step.
     */
    private fun idle() = StartHost.idleFor(300)

    /**
     * The fragment now in the main container; tests compare it by type, or by identity after a
     * back press.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)

    private fun MainActivity.texts() = StartHost.texts(this)

    /** The [titles] in the order they are shown. */
    private fun MainActivity.shown(vararg titles: String) = texts().filter { it in titles }

    /**
     * Idles after the back press, so the popped fragment is resumed before anything is asserted.
     */
    private fun MainActivity.back() = onBackPressed().also { idle() }

    /**
     * Collects the shown views depth-first, first from the activity window and then from the
     * latest dialog if it is showing. A view that is not shown is skipped together with its whole
     * subtree. Because the dialog's views come last, lastOrNull in textView prefers a dialog's
     * view over a view with the same text on the screen behind it.
     */
    private fun MainActivity.views(): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { walk(it) }
        return out
    }

    /** The view showing [text] (waits for it while the screen loads). */
    private fun MainActivity.textView(text: String): TextView {
        var found: TextView? = null
        // Polls while idling for up to 10 s and keeps the last exact text match, so a view that is
        // still loading is waited for.
        StartHost.idleUntil(10000) { found = views().filterIsInstance<TextView>().lastOrNull { it.text.toString() == text }; found != null }
        // The failure message lists every shown text.
        return found ?: throw AssertionError("no '$text' in ${texts()}")
    }

    /** Taps the view showing [text]: a list row, or its nearest clickable parent. */
    private fun MainActivity.tap(text: String) = tap(textView(text))

    /**
     * Climbs from the view to the first ancestor with a click listener. For a row of an
     * AbsListView, the climb stops at the row and the list's performItemClick is used with the
     * row's position, because list rows get their clicks from the list. Otherwise performClick is
     * called on whatever view the climb reached, even when that view has no listener.
     */
    private fun tap(view: View) {
        var v = view
        // The climb stops at a view whose parent is a list, even when that view has no listener of
        // its own.
        while (!v.hasOnClickListeners() && v.parent is View && v.parent !is AbsListView) v = v.parent as View
        (v.parent as? AbsListView)?.let { it.performItemClick(v, it.getPositionForView(v), 0) } ?: v.performClick()
        idle()
    }

    /** Taps the toolbar action titled [title]. */
    private fun MainActivity.menuTap(title: String) {
        val item = menuItem(title) ?: throw AssertionError("no menu '$title'")
        // An item with an action view, such as the filter item with its badge, is clicked through
        // that view. A plain item is run through the toolbar menu's performIdentifierAction.
        item.actionView?.performClick() ?: findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item.itemId, 0)
        idle()
    }

    /**
     * Matches the exact title and returns null when no item has it, for example before the screen
     * has inflated its menu.
     */
    private fun MainActivity.menuItem(title: String) =
        findViewById<Toolbar>(R.id.toolbar).menu.let { m -> (0 until m.size()).map { m.getItem(it) } }.firstOrNull { it.title.toString() == title }

    /**
     * Works like textView but takes any predicate, and keeps the first match in walk order rather
     * than the last.
     */
    private fun MainActivity.waitView(accept: (View) -> Boolean): View {
        var found: View? = null
        StartHost.idleUntil(10000) { found = views().firstOrNull(accept); found != null }
        return found ?: throw AssertionError("not shown in ${texts()}")
    }

    /**
     * Pops the next intent the app started, so consecutive calls return the started intents in
     * order; returns null when none is queued.
     */
    private fun nextIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Runs block on a new thread and joins it, so the caller still waits for the result. A null
     * result fails at r!!, so block must return a value.
     */
    private fun <T> offMain(block: () -> T): T { var r: T? = null; thread { r = block() }.join(); return r!! }

    private fun RecyclerView.swipe(position: Int) {
        // single() requires exactly one ItemTouchHelper among the decorations of the recycler
        // view.
        val helper = (0 until itemDecorationCount).map { getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The private mCallback field is read reflectively, so the swipe is delivered straight to
        // onSwiped without a simulated touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen.
        callback.onSwiped(findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
        idle()
    }

    /**
     * Every event title the list tests look for; shown() filters the screen's texts to these
     * titles, so it also shows whether the past and cancelled ones are left out.
     */
    private val events = arrayOf("Říčanský jarmark", "Běh kolem Rozhledny", "Divadlo pro děti", "Loňský koncert", "Zrušená akce")

    @Test
    fun sectionListOpensDetailAndSwipeHidesWithUndo() {
        val a = start()
        a.tap("Místa")
        // The places section opens the fragment class named in resources as the default list
        // class.
        assertEquals(a.getString(R.string.list_default_class), a.screen()!!.javaClass.name)
        // headers with their items, then the route map section, by sort index
        assertEquals(listOf("Kultura", "Masarykovo náměstí", "Muzeum Říčany", "Sport a příroda", "Koupaliště Jureček", "Cyklotrasy"),
            a.shown("Kultura", "Masarykovo náměstí", "Muzeum Říčany", "Sport a příroda", "Koupaliště Jureček", "Cyklotrasy"))
        a.back()
        a.tap("Akce")
        val list = a.screen() as ListFragmentFinal
        // hidden and past events left out, in the first sort option's order (by date)
        assertEquals(listOf("Divadlo pro děti", "Běh kolem Rozhledny", "Říčanský jarmark"), a.shown(*events))
        a.tap("Divadlo pro děti")
        assertTrue(a.screen() is DetailFragment)
        assertTrue(a.texts().contains("Pohádka O perníkové chaloupce."))
        a.back()
        assertEquals(list, a.screen())
        // model holds row widgets, so the row to swipe is found by the title of its
        // ListItemWidgetV2, not by item id.
        val rv = list.w.recyclerView!!
        rv.swipe(list.w.adapter!!.model.indexOfFirst { (it as? cz.jalmevel.cityguide.widget.ListItemWidgetV2)?.titleText == "Běh kolem Rozhledny" })
        assertEquals(listOf("Divadlo pro děti", "Říčanský jarmark"), a.shown(*events))
        assertTrue(a.texts().contains(a.getString(R.string.snack_bar_text)))
        // The hidden flag of item 1002, the swiped event, is written asynchronously, so it is
        // polled off the main thread until it turns true.
        StartHost.idleUntil { offMain { DB.itemDao().getList(listOf(1002L)).single().hidden } == true }
        // "Zpět" is the snackbar's undo action; it brings the row back to its place in the date
        // order and clears the flag again.
        a.tap("Zpět")
        assertEquals(listOf("Divadlo pro děti", "Běh kolem Rozhledny", "Říčanský jarmark"), a.shown(*events))
        assertTrue(StartHost.idleUntil { offMain { DB.itemDao().getList(listOf(1002L)).single().hidden } == false })
    }

    @Test
    fun filterNarrowsListAndChipsShowAndRemoveOptions() {
        val a = start()
        a.tap("Akce")
        // The filter badge is only set once the section's view model has loaded its filter prefs.
        assertTrue(StartHost.idleUntil { (a.screen() as ListFragmentFinal).sectionViewModel.filterPrefs.value != null })
        // One option of this section has not been noticed yet, so the badge counts 1.
        assertTrue("a new option", StartHost.idleUntil { a.filterBadge() == "1" })
        a.menuTap("Filtr")
        // The filter dialog is a child fragment of the list, found under this tag.
        val dialog = (a.screen() as ListFragmentFinal).childFragmentManager.findFragmentByTag("dialog_registration_or_generator_chooser") as FilterDialogFragmentFinal
        // A new option's label is joined to its NOVÉ marker by a no-break space.
        assertTrue(a.texts().containsAll(listOf("Kultura", "Sport", "od:", "do:", "Pro děti\u00A0NOVÉ")))
        a.tap("Sport")
        // Closing the dialog applies the selection, leaving only the sport-tagged event.
        dialog.dismiss(); idle()
        assertEquals(listOf("Běh kolem Rozhledny"), a.shown(*events))
        // the chip of the option; closing it shows all again
        val chip = a.views().filterIsInstance<com.google.android.material.chip.Chip>().single()
        assertEquals("Sport", chip.text.toString())
        chip.performCloseIconClick(); idle()
        assertEquals(3, a.shown(*events).size)
        assertTrue(a.views().none { it is com.google.android.material.chip.Chip })
        // the new option was seen: no badge when the section opens again
        a.back()
        a.tap("Akce")
        // Opening the filter earlier marked the new option as seen, so the badge stays hidden on
        // the next visit.
        assertTrue(StartHost.idleUntil { a.filterBadge() == "hidden" })
    }

    /**
     * Returns "hidden" when the badge view exists but is not visible, and null when the menu item,
     * its action view or the badge is missing, so a wait for "hidden" also waits for the menu.
     */
    private fun MainActivity.filterBadge(): String? =
        menuItem("Filtr")?.actionView?.findViewById<TextView>(R.id.badgeTextView)?.let { if (it.visibility == View.VISIBLE) it.text.toString() else "hidden" }

    @Test
    fun searchFindsNormalisedTitlesAndDatesAndSortsChangeTheList() {
        val a = start()
        // The search screen is reached through its deep link instead of a tap.
        a.navigator.navigate("cityguide://search"); idle()
        assertTrue(a.screen() is SearchListFragment)
        // Upper case without diacritics still finds the title, so the search compares normalised
        // text.
        a.views().filterIsInstance<EditText>().single().setText("RICANSKY")
        idle()
        assertEquals(listOf("Říčanský jarmark"), a.shown(*events))
        a.tap("Říčanský jarmark")
        assertTrue(a.screen() is DetailFragment)

        // The first back leaves the detail and the second leaves the search screen.
        a.back(); a.back()
        a.tap("Akce")
        a.menuTap("Řazení")
        a.tap("Nejnovější")
        // The newest sort option reverses the date order seen earlier.
        assertEquals(listOf("Říčanský jarmark", "Běh kolem Rozhledny", "Divadlo pro děti"), a.shown(*events))
        a.menuTap("Řazení")
        a.tap("Podle data")
        assertEquals(listOf("Divadlo pro děti", "Běh kolem Rozhledny", "Říčanský jarmark"), a.shown(*events))
        // date range from the filter dialog: from 1 Jan 2030
        a.menuTap("Filtr")
        a.tap("od:")
        val dialog = (a.screen() as ListFragmentFinal).childFragmentManager.findFragmentByTag("dialog_registration_or_generator_chooser") as FilterDialogFragmentFinal
        (dialog.childFragmentManager.findFragmentByTag("DatePickerDialogFrom") as DatePickerDialog).apply {
            // Drives the date picker directly. It selects the day (months are zero-based, so 0 is
            // January), fires the date listener the way the dialog's confirm would, and then
            // closes the picker.
            onDayOfMonthSelected(2030, 0, 1); notifyOnDateListener(); dismiss()
        }
        idle()
        assertTrue(a.views().filterIsInstance<TextView>().isNotEmpty())
        val shownInDialog = mutableListOf<String>()
        fun walk(v: View) { if (v is TextView) shownInDialog += v.text.toString(); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(dialog.dialog!!.window!!.decorView)
        dialog.dismiss(); idle()
        // The earliest event falls before the new start date and drops out, while the rest keep
        // the date order.
        assertEquals(listOf("Běh kolem Rozhledny", "Říčanský jarmark"), a.shown(*events))
        // its (x) removes the limit again
        a.menuTap("Filtr")
        ((a.screen() as ListFragmentFinal).childFragmentManager.findFragmentByTag("dialog_registration_or_generator_chooser") as FilterDialogFragmentFinal).apply {
            // imgCancel is the (x) of the date limit; dismissing the dialog afterwards applies the
            // change.
            requireDialog().window!!.decorView.findViewById<View>(R.id.imgCancel).performClick(); idle()
            dismiss(); idle()
        }
        assertEquals(listOf("Divadlo pro děti", "Běh kolem Rozhledny", "Říčanský jarmark"), a.shown(*events))
    }

    @Test
    fun newsReleasedSinceTheLastVisitHaveBubbles() {
        // Stores the last read time of section 11 before the activity starts. GregorianCalendar
        // months are zero-based, so 11 is December.
        RuntimeEnvironment.getApplication().getSharedPreferences("cz.jalmevel.cityguide.sections", 0).edit()
            .putLong("SECTION_READ_AT_11", java.util.GregorianCalendar(2026, 11, 1).timeInMillis).commit()
        val a = start()
        a.tap("Aktuality")
        // Walks up from the title's view to the first ancestor that contains a bubbleCardView and
        // reports whether that view is shown; firstNotNullOf throws when no ancestor has one.
        fun bubble(title: String) = generateSequence(a.textView(title) as View) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.bubbleCardView) }.isShown
        // Only the two news items released after the stored read time get a bubble.
        assertEquals(listOf(true, true, false), listOf("Uzavírka Olivovy ulice", "Svoz velkoobjemového odpadu", "Nové hřiště").map(::bubble))
    }

    @Test
    fun noticeBoardShowsLatestNewsAndUpcomingEventsAndOpensTheirSections() {
        val a = start()
        a.navigator.navigate("cityguide://noticeboard"); idle()
        assertTrue(a.screen() is PinpointFragment)
        assertTrue(StartHost.idleUntil { a.texts().contains("Poslední aktuality") })
        assertTrue(a.texts().containsAll(listOf("Blížící se akce", "Uzavírka Olivovy ulice", "Nové hřiště", "Divadlo pro děti", "Běh kolem Rozhledny")))
        assertFalse(a.texts().contains("Loňský koncert"))
        // In walk order, the first "Zobrazit vše" belongs to the news block and the second to the
        // events block.
        a.views().filterIsInstance<TextView>().filter { it.text == "Zobrazit vše" }[0].performClick(); idle()
        assertEquals("Aktuality", (a.screen() as ListFragmentFinal).section.title)
        a.back()
        a.views().filterIsInstance<TextView>().filter { it.text == "Zobrazit vše" }[1].performClick(); idle()
        assertEquals("Akce", (a.screen() as ListFragmentFinal).section.title)
        a.back()
        // Marks the Section table as changed and waits 1 s, then checks that the notice board is
        // still the screen rather than being replaced.
        DB.invalidationTracker.notifyObserversByTableNames("Section"); StartHost.idleFor(1000)
        assertTrue(a.screen() is PinpointFragment)
    }

    @Test
    fun itemDetailShowsContentAndItsTapsOpenWhatTheySay() {
        // Set before start, because the share step below needs the detail's share action in the
        // menu.
        c.shareEnabled = true
        val a = start()
        a.tap("Místa")
        a.tap("Masarykovo náměstí")
        a.textView("Historické centrum města s radnicí.")
        // The photo may load after the text, so it is waited for by view id before it is tapped.
        tap(a.waitView { it.id == R.id.photo })
        assertTrue(a.screen() is PhotoPagerFragment)
        a.back()
        a.back()
        // contacts
        a.tap("Muzeum Říčany")
        // tel:, mailto: and relative links of the plain text
        val links = (a.waitView { it is TextView && it.text.startsWith("Muzeum regionu") } as TextView).let { tv ->
            (tv.text as Spanned).getSpans(0, tv.text.length, URLSpan::class.java).map { span -> span.onClick(tv); nextIntent()!! }
        }
        assertEquals(listOf(Intent.ACTION_DIAL, Intent.ACTION_SENDTO, Intent.ACTION_VIEW), links.map { it.action })
        // The relative link resolves against c.defaultRootUrl.
        assertEquals(listOf("tel:323603161", "mailto:muzeum@ricany.example", "${c.defaultRootUrl}/muzeum"), links.map { "${it.data!!.scheme}:${it.data!!.schemeSpecificPart}" })
        a.tap("Telefon")
        // The Telefon row dials the number as written, with spaces, unlike the link in the text.
        nextIntent()!!.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("323 603 161", it.data!!.schemeSpecificPart) }
        a.tap("E-mail")
        assertEquals("mailto:muzeum@ricany.example", nextIntent()!!.data!!.let { "${it.scheme}:${it.schemeSpecificPart}" })
        a.tap("Web")
        assertEquals("https://muzeum.ricany.example", nextIntent()!!.data.toString())
        a.back()
        // PDF attachment
        a.tap("Koupaliště Jureček")
        a.tap("Provozní řád")
        assertEquals("application/pdf", nextIntent()!!.type)
        // share
        a.menuTap("Sdílet")
        // The share action starts a chooser; the share intent itself is the chooser's
        // EXTRA_INTENT.
        val share = nextIntent()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text carries the item's deep link with its guid.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("cityguide://link?guid=2003"))
        a.back(); a.back()
        // dates to the calendar, POI to its detail
        a.tap("Akce")
        a.tap("Říčanský jarmark")
        // Tapping the date row of the event starts an insert intent for the calendar.
        a.tap("st 12. 6. 9–18 hod.")
        assertEquals(Intent.ACTION_INSERT, nextIntent()!!.action)
        // The place named in the event detail opens that place's own detail.
        a.tap("Masarykovo náměstí")
        a.textView("Historické centrum města s radnicí.")
        a.back(); a.back(); a.back()
        // HTML text; a news item is marked read when opened
        a.tap("Aktuality")
        a.tap("Uzavírka Olivovy ulice")
        a.waitView { it is TextView && it.text.contains("Od pondělí je Olivova ulice uzavřena.") }
        // A list bullet of the HTML text is shown as its own text view.
        a.textView("• ")
        // Opening the news item stores it as opened.
        assertTrue(CityguidePrefs.isItemOpened(1101))
    }

    @Test
    fun deepLinksOpenItemDetailOrSayItIsNotAvailable() {
        // Waits for a DetailFragment and returns the first known title shown, or null if no detail
        // appears.
        fun detailTitle(a: MainActivity): String? = StartHost.idleUntil { a.screen() is DetailFragment }.let { if (it) a.texts().firstOrNull { t -> t in listOf("Nové hřiště", "Uzavírka Olivovy ulice", "Masarykovo náměstí") } else null }
        // The first three starts reach a detail by a guid link, by a bare guid and by a POI link.
        assertEquals("Nové hřiště", detailTitle(host.start(uri = "cityguide://link?guid=1102")))
        assertEquals("Uzavírka Olivovy ulice", detailTitle(host.start(guid = 1101)))
        assertEquals("Masarykovo náměstí", detailTitle(host.start(url = "cityguide://poi/namesti")))
        // A POI link with no matching item shows the not-available toast and leaves the screen
        // without a detail.
        val a = host.start(url = "cityguide://poi/nikde")
        StartHost.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Tento obsah bohužel není k dispozici.", ShadowToast.getTextOfLatestToast())
        assertFalse(a.screen() is DetailFragment)
    }

    @Test
    fun containersSwapBetweenListAndMap() {
        val a = start()
        a.tap("Kontejnery")
        val swap = a.screen() as SwapFragment
        val pager = swap.view!!.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(0, pager.currentItem)
        a.textView("Komenského náměstí"); a.textView("Rýdlova")
        // The swap action has an empty title, so it is found by "", and each tap flips the pager
        // to the other page.
        a.menuTap("")
        assertEquals(1, pager.currentItem)
        // The page currently resumed is the map fragment.
        assertEquals("SectionMapFragment", swap.childFragmentManager.fragments.first { it.isResumed }.javaClass.simpleName)
        a.menuTap("")
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun filterPrefsRules() {
        // Three options for section 77, each built with its value, its name and a type.
        val options = listOf(Option(1011, 1, value = "kultura", name = "Kultura", type = 2),
            Option(1013, 2, value = "deti", name = "Pro děti", type = 3), Option(1012, 3, value = "sport", name = "Sport", type = 2))
        // With nothing saved yet for section 77, only the "deti" option is reported as new.
        val prefs = FilterPrefs.loadFromSharedPrefs(77, options)
        assertEquals(listOf("deti"), prefs.newOptionsPredicates)
        // chips name the selected options; a closed chip unselects its option
        val selected = prefs.addAndClone("Kultura").addAndClone("sport")
        assertEquals(listOf("Kultura", "Sport"), selected.getStringsForChips())
        // A chip is closed by the option's value, and the result is a clone without that option.
        assertEquals(listOf("Sport"), selected.removeAndCloneFromChip("kultura").getStringsForChips())
        // the selection is kept; a noticed option is no longer new
        FilterPrefs.optionNoticed(77, "deti")
        // The stored selection is that of the last clone: Kultura was removed and sport is left.
        val again = FilterPrefs.loadFromSharedPrefs(77, options)
        assertEquals(setOf("sport"), again.selected)
        assertEquals(emptyList<String>(), again.newOptionsPredicates)
        // an item shows when one of its tags is selected
        fun item(vararg tags: String) = ItemFull().apply { attributes = tags.mapIndexed { i, t -> Attribute(i.toLong()).apply { type = 12; value = t } } }
        assertTrue(again.shouldShowItem(item("kultura", "sport")))
        // Neither kultura nor deti is selected, so the item is hidden.
        assertFalse(again.shouldShowItem(item("kultura", "deti")))
    }
}

