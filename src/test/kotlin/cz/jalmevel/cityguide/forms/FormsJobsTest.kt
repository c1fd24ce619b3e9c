/*
 * Drives MainActivity end to end through the service screens against the servers StartHost starts.
 * The screens covered are bus departures, weather, booking, survey, rating, cleaning reminders,
 * defect reports and events. Each test then checks the texts shown, toasts, notifications, and
 * what FormsServer recorded. The helpers find shown views by text or hint across the activity
 * window and the latest open dialog. They click those views, then pump the main looper for a set
 * time before the next step. Each test gets a fresh StartHost in setUp and stops its servers in
 * tearDown. Settings on c are changed before start.
 */
package cz.jalmevel.cityguide.forms

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import java.io.File
import android.content.DialogInterface
import org.robolectric.shadows.ShadowDialog
import cz.jalmevel.cityguide.fragment.Booking
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.OneSignalUtils
import java.util.Date
import android.app.Notification
import android.app.NotificationManager
import android.widget.ListView
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import cz.jalmevel.cityguide.fragment.BookingFragment
import cz.jalmevel.cityguide.fragment.ProfileFragmentEmailNotVerified
import cz.jalmevel.cityguide.fragment.RatingDialogFragment
import cz.jalmevel.cityguide.fragment.SurveyDetailFragment
import cz.jalmevel.cityguide.worker.CleaningWorker
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.StartHost
import cz.jalmevel.cityguide.c
import cz.jalmevel.stubs.FormsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDateTime

/** The form and service jobs, from MainActivity on the data and form server stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1800dp-xhdpi")
class FormsJobsTest {
    private lateinit var host: StartHost
    private lateinit var forms: FormsServer

    @Before
    fun setUp() {
        host = StartHost()
        forms = host.formsServer
    }

    @After
    fun tearDown() = host.stop()

    private fun start(guid: Long? = null) = host.start(guid = guid)

    private fun MainActivity.texts() = StartHost.texts(this)

    /**
     * Passes once any shown text contains text as a substring within 15 seconds; the failure
     * message lists the texts seen.
     */
    private fun MainActivity.waitText(text: String) =
        assertTrue("'$text' in ${texts()}", StartHost.idleUntil(15000) { texts().any { it.contains(text) } })

    /**
     * Walks depth first in child order; a view that is not shown is skipped with its whole
     * subtree, so views of hidden screens never match.
     */
    private fun views(root: View, accept: (View) -> Boolean): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (accept(v)) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Puts the activity's decor view first and the latest shown alert dialog's last. last() is
     * therefore the dialog when one is open, and reversed() searches it first.
     */
    private fun MainActivity.roots() = listOfNotNull(window.decorView, ShadowAlertDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    /** Clicks the view showing [text] (or its nearest clickable parent). */
    private fun MainActivity.tap(text: String) {
        waitText(text)
        // An exact text match wins over a substring match. In both searches the dialog's views
        // come before the activity's, so tapping "OK" hits the open dialog's button.
        var v = roots().reversed().flatMap { r -> views(r) { it is TextView && it.text.toString() == text } }.firstOrNull()
            ?: roots().reversed().flatMap { r -> views(r) { it is TextView && it.text.toString().contains(text) } }.first()
        // The climb stops early at a CompoundButton, which handles its own clicks, or at the top
        // of the tree.
        while (!v.hasOnClickListeners() && v !is CompoundButton && v.parent is View) v = v.parent as View
        v.performClick()
        StartHost.idleFor(300)
    }

    private fun MainActivity.field(hint: String): EditText =
        views(window.decorView) { it is TextInputLayout && it.hint?.toString() == hint }.map { (it as TextInputLayout).editText!! }.first()

    private fun MainActivity.type(hint: String, text: String) {
        field(hint).setText(text)
        StartHost.idleFor(100)
    }

    /**
     * Requires exactly one shown view with this text in the activity window, since single throws
     * otherwise. It returns the first view, starting from that one, that has a click listener or
     * is a direct child of a RecyclerView, so isEnabled reads the control itself.
     */
    private fun MainActivity.button(text: String): View =
        views(window.decorView) { it is TextView && it.text.toString() == text }.single().let { v ->
            generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() || it.parent is RecyclerView }
        }

    private fun MainActivity.menu(title: String) {
        // Takes the first shown toolbar whose menu has any item, finds the item with this title
        // and runs its action as a menu click would.
        val toolbar = views(window.decorView) { it is Toolbar }.map { it as Toolbar }.first { t -> t.menu.findItem(0) != null || t.menu.size() > 0 }
        val item = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.title == title }
        toolbar.menu.performIdentifierAction(item.itemId, 0)
        StartHost.idleFor(300)
    }


    /** Picks [text] in the list of the open dialog (a picker's choices). */
    private fun MainActivity.pick(text: String) {
        // When no dialog is open, roots().last() is the activity itself. Either way, exactly one
        // shown ListView must be found. The row is chosen by its adapter item's toString.
        val list = views(roots().last()) { it is ListView }.single() as ListView
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.getChildAt(i), i, list.adapter.getItemId(i))
        StartHost.idleFor(300)
    }

    /** A device with location and storage granted, the GPS at Říčany, and a photo [name] to pick from the gallery. */
    private fun deviceWithLocationAndPhoto(name: String): File {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 49.99; longitude = 14.65; time = System.currentTimeMillis()
        })
        // Writes the photo as a 40 by 30 JPEG in the cache directory. The fix above uses the
        // current time, and its latitude 49.99 is what the forms later send.
        return File(app.cacheDir, name).also { photo ->
            photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    }

    /** The gallery the picker started answers with [photo]. */
    private fun MainActivity.galleryAnswers(photo: File) {
        val started = shadowOf(this).nextStartedActivityForResult
        // The picker must have asked for content; the 1 second idle lets the app read the returned
        // image.
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        StartHost.idleFor(1000)
    }

    private fun MainActivity.choices(): List<String> =
        (views(roots().last()) { it is ListView }.single() as ListView).let { l -> (0 until l.adapter.count).map { l.adapter.getItem(it).toString() } }

    private fun MainActivity.chooseDay(): String {
        // Takes the first day BookingFragment has loaded, as an ISO date string. The date picker
        // is opened by the button that shares an ancestor with the Datum field.
        val day = (screen() as BookingFragment).loadedDays!!.first()
        field("Datum").let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.findViewById<View>(R.id.button)?.isShown == true } }
            .findViewById<View>(R.id.button).performClick()
        StartHost.idleFor(300)
        val picker = supportFragmentManager.fragments.filterIsInstance<DatePickerDialog>().single()
        val d = LocalDate.parse(day)
        // The picker takes a zero-based month, so month 4 is passed as 3.
        picker.onDayOfMonthSelected(d.year, d.monthValue - 1, d.dayOfMonth)
        picker.view!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        StartHost.idleFor(500)
        return day
    }

    private fun MainActivity.timePicker() {
        // Waits up to 10 seconds for the value field, then clicks it to open its list of choices.
        // This is the time list on the booking screen and the category list on the report and
        // event forms.
        assertTrue(StartHost.idleUntil(10000) { findViewById<View>(R.id.valueTextView)?.isShown == true })
        findViewById<View>(R.id.valueTextView).performClick()
        StartHost.idleFor(300)
    }

    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun busDeparturesOfTheStopWithDelaysAndReload() {
        // forms.now sets the server's clock to 07:00 today, so earlier departures such as 06:50
        // are not listed.
        forms.now = { LocalDateTime.now().withHour(7).withMinute(0) }
        val a = start()
        a.tap("Služby")
        a.tap("Zastávka Říčany, náměstí")
        a.waitText("Praha, Háje")
        val t = a.texts()
        assertTrue(t.toString(), t.containsAll(listOf("381", "383", "489", "07:10", "včas", "+3 min", "Strašín", "07:15")))
        assertFalse(t.contains("06:50"))
        forms.now = { LocalDateTime.now().withHour(8).withMinute(0) }
        // Moves the clock to 08:00 and gives the second departure of stop 1234 a 7 minute delay.
        // Only the Aktualizovat reload brings these in, replacing the 07:10 departures.
        forms.departures.getValue("1234")[1].delay = 7
        a.menu("Aktualizovat")
        a.waitText("08:05")
        assertTrue(a.texts().containsAll(listOf("+7 min", "08:10")))
        assertFalse(a.texts().contains("07:10"))
    }

    @Test
    fun weatherOnTheNoticeBoardWithRetry() {
        c.showWeather = true
        // With a key the weather server refuses, the notice board shows refreshLayout and no
        // forecast. Clicking refreshLayout retries with the accepted key from
        // forms.weather.appIds.
        c.weatherAppId = "wrong-key"
        val a = start()
        a.tap("Nástěnka")
        assertTrue(StartHost.idleUntil(15000) { a.findViewById<View>(R.id.refreshLayout)?.isShown == true })
        assertFalse(a.texts().contains("21|11"))
        c.weatherAppId = forms.weather.appIds.first()
        a.findViewById<View>(R.id.refreshLayout).performClick()
        a.waitText("21|11")
        assertTrue(a.texts().containsAll(listOf("19|11", "16|9", "15|8", "18|8")))
        assertFalse(a.texts().contains("19|9"))
    }

    @Test
    fun bookingDayTermContactsAndReserveTakesTheTerm() {
        // Set before start so the booking form reads it; the confirm button stays disabled until a
        // phone is typed.
        c.bookingPhoneRequired = true
        val a = start()
        a.tap("Služby")
        a.tap("Rezervace sportovní haly")
        a.waitText("Nejprve prosím vyberte datum")
        val day = a.chooseDay()
        a.timePicker()
        assertEquals(listOf("16:00", "17:00", "18:00", "19:00"), a.choices())
        a.pick("17:00")
        a.type("Jméno", "Jan Novák")
        a.type("E-mail", "jan@novak.example")
        assertFalse("phone required", a.button("Potvrdit rezervaci").isEnabled)
        a.type("Telefon", "777 123 456")
        assertTrue(a.button("Potvrdit rezervaci").isEnabled)
        a.button("Potvrdit rezervaci").performClick()
        a.waitText(a.getString(R.string.booking_confirmation_text))
        assertEquals("17:00", forms.reservations.single().time)
        assertEquals(LocalDate.parse(day), forms.reservations.single().day)
        // OK closes the confirmation. When the first loaded day is chosen again, the server no
        // longer offers 17:00.
        a.tap("OK")
        a.tap("Rezervace sportovní haly")
        val again = a.chooseDay()
        a.timePicker()
        assertEquals(listOf("16:00", "18:00", "19:00"), a.choices())
        (a.screen() as BookingFragment).showData(); StartHost.idleFor(300) // the form rebuilt, as after a rotation
        // The rebuilt form must still show the chosen day in dd.M.yyyy form, so day 14 of month 4
        // reads 14.4 followed by the year.
        assertEquals(LocalDate.parse(again).format(java.time.format.DateTimeFormatter.ofPattern("dd.M.yyyy")), a.field("Datum").text.toString())
    }

    @Test
    fun surveyAnsweredAndSentOnce() {
        val a = start()
        a.tap("Služby")
        a.tap("Anketa: nové hřiště")
        a.tap("Líbí se vám nové hřiště?")
        a.tap("Ano")
        // Opens the send dialog from the menu, fills its only EditText with the e-mail and taps
        // Odeslat, which tap finds in the dialog first.
        fun send() {
            a.menu("Odeslat")
            views(a.roots().last()) { it is EditText }.single().let { (it as EditText).setText("jan@novak.example") }
            a.tap("Odeslat")
        }
        // the server refuses (this device has answered already): its message is shown, the survey stays unsent
        forms.surveys.add(FormsServer.SurveyAnswers("Anketa: nové hřiště", "jan@novak.example", OneSignalUtils.getId(), mapOf()))
        send()
        StartHost.idleFor(1000)
        assertEquals("Na tuto anketu jste již odpověděli.", toast())
        assertFalse(CityguidePrefs.isSurveySent(3003))
        // Once the stored answer is gone, the same send is accepted and records the tapped option
        // for the one question.
        forms.surveys.clear()
        send()
        assertTrue(StartHost.idleUntil(15000) { forms.surveys.isNotEmpty() })
        StartHost.idleFor(500)
        assertEquals(mapOf("Líbí se vám nové hřiště?" to "Ano"), forms.surveys.single().answers)
        assertEquals("Vaše odpovědi na anketu byly úspěšně odeslány.", toast())
        a.tap("Anketa: nové hřiště")
        a.waitText("Líbí se vám nové hřiště?")
        // A survey already sent must not reach the server again: the count stays 1 and the detail
        // screen stays open.
        a.menu("Odeslat")
        StartHost.idleFor(500)
        assertEquals(1, forms.surveys.size)
        assertTrue(a.screen() is SurveyDetailFragment)
    }

    @Test
    fun ratingAverageCommentsAndAddingSignedIn() {
        // The guid goes in as the DEEPLINK_ITEM_GUID extra and opens item 2002 directly; its two
        // ratings show as the count 2x.
        val a = start(guid = 2002L)
        a.waitText("2x")
        assertTrue("count shown beside the stars", views(a.window.decorView) { it is TextView && it.text.toString() == "2x" }.single().width > 0)
        assertTrue(a.texts().containsAll(listOf("Krásná expozice, doporučuji.", "Malé, ale milé.")))
        a.tap("ohodnotit")
        a.waitText("Pro přidávání hodnocení je nutné být přihlášen")
        a.tap("Ano")
        assertTrue(a.screen() is ProfileFragmentEmailNotVerified)
        a.onBackPressed()
        StartHost.idleFor(300)
        // Signing a user in makes the next ohodnotit open the rating dialog instead of the sign-in
        // prompt.
        FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser("u1", "eva@example.cz", "Eva", true))
        a.tap("ohodnotit")
        val dialog = a.supportFragmentManager.findFragmentByTag("rating_dialog") as RatingDialogFragment
        dialog.dialog!!.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = 1f
        dialog.dialog!!.findViewById<EditText>(R.id.textInputEditText).setText("Zavřeno v pondělí.")
        a.tap("Odeslat")
        a.waitText("3x")
        // A new rating of 1 makes three ratings averaging 3, so the two earlier ones sum to 8. The
        // new comment is shown, and the last rating carries the signed-in user's name.
        assertEquals(3f, forms.ratings.filter { it.guid == "muzeum-ricany" }.map { it.rating }.average().toFloat())
        assertTrue(a.texts().contains("Zavřeno v pondělí."))
        assertEquals("Eva", forms.ratings.last().user)
    }

    @Test
    fun blockCleaningRemindersPlannedCancelledAndPosted() {
        val a = start()
        a.tap("Služby")
        a.tap("Blokové čištění")
        StartHost.idleFor(2000)
        a.waitText("Olivova")
        assertFalse(a.texts().contains("Rýdlova (proběhlo)"))
        a.tap("Olivova")
        a.tap("OK")
        val wm = WorkManager.getInstance(a)
        // Reminder works are tagged GUID=3101; only unfinished ones count, so cancelled works drop
        // out.
        fun planned() = wm.getWorkInfosByTag("GUID=3101").get().filter { !it.state.isFinished }
        // Turning the reminder on plans three works, among them the unique work TODAY=3101. Its
        // spec is then read from WorkManager's database on a separate thread.
        assertTrue(StartHost.idleUntil(5000) { planned().size == 3 })
        val todayId = wm.getWorkInfosForUniqueWork("TODAY=3101").get().single().id.toString()
        lateinit var today: androidx.work.impl.model.WorkSpec
        kotlin.concurrent.thread { today = WorkManagerImpl.getInstance(a).workDatabase.workSpecDao().getWorkSpec(todayId)!! }.join()
        assertEquals(CleaningWorker::class.java.name, today.workerClassName)
        // The day's reminder must be due within one minute of the calendar time built here, which
        // has a zero-based month and hour 8.
        assertEquals(java.util.GregorianCalendar(2030, 3, 14, 8, 0).timeInMillis.toDouble(), today.calculateNextRunTime().toDouble(), 60000.0)
        a.tap("Olivova")
        a.tap("OK")
        assertTrue(StartHost.idleUntil(5000) { planned().isEmpty() })
        // the day's reminder when due: its worker posts the notification
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        // A second WorkManager on synchronous executors runs CleaningWorker at once with the
        // planned reminder's input. The finally clears this delegate for the tests that follow.
        WorkManagerImpl.setDelegate(WorkManagerImpl(a, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        try {
            WorkManager.getInstance(a).enqueue(OneTimeWorkRequest.Builder(CleaningWorker::class.java).setInputData(today.input).build())
            val nm = shadowOf(a.getSystemService(NotificationManager::class.java))
            assertTrue(StartHost.idleUntil(5000) { nm.allNotifications.isNotEmpty() })
            assertEquals("Dnes proběhne blokové čištění v místě Olivova",
                nm.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
        } finally {
            WorkManagerImpl.setDelegate(null)
        }
    }

    @Test
    fun defectReportSentListedAnsweredAndDraftSaved() {
        val photo = deviceWithLocationAndPhoto("dira.jpg")
        val a = start()
        a.navigator.navigate("cityguide://defects")
        StartHost.idleFor(500)
        a.menu("Nová")
        a.type("Název závady", "Díra v chodníku")
        a.type("Popis závady", "Hluboká díra u přechodu.")
        // Here timePicker opens the category list behind valueTextView, from which Komunikace is
        // picked.
        a.timePicker()
        a.pick("Komunikace")
        // R.id.btn opens the choice of photo source, Galerie or Fotografie.
        a.findViewById<View>(R.id.btn).performClick()
        StartHost.idleFor(300)
        assertEquals(listOf("Galerie", "Fotografie"), a.choices())
        a.pick("Galerie")
        a.galleryAnswers(photo)
        // Odeslat stays disabled until the form is complete, photo included, so its state is
        // polled.
        assertTrue(StartHost.idleUntil(15000) { a.button("Odeslat").isEnabled })
        a.button("Odeslat").performClick()
        assertTrue(StartHost.idleUntil(15000) { forms.reports.isNotEmpty() })
        val report = forms.reports.single()
        assertEquals(listOf("Díra v chodníku", "Hluboká díra u přechodu.", "Komunikace", "49.99"),
            listOf(report.fields["name"], report.fields["desc"], report.fields["category"], report.fields["latitude"]))
        assertTrue(report.photo.bytes.size > 100)
        a.waitText("(Otevřeno)")
        assertTrue(a.texts().contains("Díra v chodníku"))
        // The server marks the report solved with an answer. A new report is then started and left
        // with back, and Uložit keeps it. The list then shows the first report as (Vyřešeno)
        // beside the kept one.
        forms.answerReport(report.id, "Opraveno.", true)
        a.menu("Nová")
        a.type("Název závady", "Spadlá lampa")
        a.onBackPressed()
        a.tap("Uložit")
        a.waitText("(Vyřešeno)")
        assertTrue(a.texts().toString(), a.texts().containsAll(listOf("Spadlá lampa", "Díra v chodníku")))
    }

    @Test
    fun addEventWithPhotoDatesPlaceAndContactIsSent() {
        val photo = deviceWithLocationAndPhoto("plakat.jpg")
        val a = start()
        a.navigator.navigate("cityguide://addEvent")
        StartHost.idleFor(500)
        a.type("Název akce", "Koncert v parku")
        a.type("Popis akce", "Letní koncert dechovky.")
        a.timePicker()
        a.pick("Kultura")
        a.findViewById<View>(R.id.btn).performClick()
        StartHost.idleFor(300)
        a.pick("Galerie")
        a.galleryAnswers(photo)
        // Each of the from and to buttons opens two dialogs in turn, a date one and then a time
        // one.
        for ((id, time) in listOf(R.id.fromButton to (9 to 0), R.id.toButton to (13 to 30))) {
            a.findViewById<View>(id).performClick()
            StartHost.idleFor(300)
            // Only the second dialog is a TimePickerDialog and gets the time; the date dialog is
            // accepted as it opens.
            repeat(2) { // the day, then the time
                val picker = ShadowDialog.getLatestDialog() as android.app.AlertDialog
                (picker as? android.app.TimePickerDialog)?.updateTime(time.first, time.second)
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                StartHost.idleFor(300)
            }
        }
        a.type("Telefon", "777 123 456")
        a.type("E-mail zadavatele", "jan@")
        assertFalse("invalid e-mail", a.button("Odeslat").isEnabled)
        a.type("E-mail zadavatele", "jan@novak.example")
        assertTrue(a.button("Odeslat").isEnabled)
        a.button("Odeslat").performClick()
        assertTrue(StartHost.idleUntil(15000) { forms.events.isNotEmpty() })
        val event = forms.events.single()
        assertEquals(listOf("Koncert v parku", "Kultura", "jan@novak.example", "777 123 456", "49.99"),
            listOf("name", "type", "email", "phone", "lat").map { event.fields[it] })
        assertEquals(listOf("plakat.jpg"), event.files.map { it.fileName })
        // dateFrom must read as dd.MM.yyyy at 09:00 with any seconds, and dateTo must hold 13:30.
        assertTrue(listOf("dateFrom", "dateTo").map { event.fields[it] }.toString(),
            event.fields["dateFrom"]!!.matches(Regex("\\d\\d\\.\\d\\d\\.\\d{4} 09:00:\\d\\d")) && event.fields["dateTo"]!!.contains(" 13:30:"))
        StartHost.idleFor(300)
        assertEquals("Akce byla odeslána.", toast())
    }

    @Test
    fun bookingRulesAndATermTakenMeanwhile() {
        // Checks the rules on the Booking object first. The phone is optional unless
        // c.bookingPhoneRequired is set, but a phone that is given must be valid either way.
        val b = Booking("Jan", "jan@novak.example", "", Date(), "17:00")
        assertTrue("phone optional", b.isAllSetAndValid())
        b.phone = "12"
        assertFalse("a given phone must be valid", b.isAllSetAndValid())
        c.bookingPhoneRequired = true
        b.phone = ""
        assertFalse("phone required", b.isAllSetAndValid())
        b.phone = "+420 777 123 456"
        assertTrue(b.isAllSetAndValid())
        assertFalse(b.copy(email = "jan@").isAllSetAndValid())
        assertFalse(b.copy(time = "").isAllSetAndValid())
        // Reset before start, so the form below treats the phone as optional.
        c.bookingPhoneRequired = false
        val a = start()
        a.tap("Služby")
        a.tap("Rezervace sportovní haly")
        val day = LocalDate.parse(a.chooseDay())
        a.timePicker()
        a.pick("16:00")
        a.type("Jméno", "Jan Novák")
        a.type("E-mail", "jan@novak.example")
        assertTrue("phone optional", a.button("Potvrdit rezervaci").isEnabled)
        // The term is booked on the server after the form showed it as free. Confirming therefore
        // fails with the generic error toast, and no second reservation is stored.
        forms.reservations.add(FormsServer.Reservation(42, day, "16:00", "Eva", "eva@example.cz", null))
        a.button("Potvrdit rezervaci").performClick()
        StartHost.idleFor(1000)
        assertEquals("Omlouváme se, ale došlo k chybě při zpracování požadavku.", toast())
        assertEquals(1, forms.reservations.size)
    }
}
