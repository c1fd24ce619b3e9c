/*
 * Exercises non-map features through MainActivity: settings widgets, debug tools, the profile's
 * sign-in, OneSignal pushes, geofence broadcasts, Bluetooth beacon scans and video playback, plus
 * a test of pure rules. Screens are reached through navigator deep links, and widgets are found in
 * the adapter model of a BaseDynamicWidgetFragmentV2. They are tapped by their visible text, and
 * the looper is idled before prefs, OneSignal tags, database rows, notifications and toasts are
 * checked. Since CityguidePrefs outlives each test's Application, setUp clears its preferences so
 * every test starts like a new install.
 */
package cz.jalmevel.cityguide.settings

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.location.Geofence
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.onesignal.OSNotificationPayload
import cz.jalmevel.beaconscan.BeaconScanUtils
import cz.jalmevel.cityguide.DEEPLINK_ITEM_GUID
import cz.jalmevel.cityguide.DebugLogManager
import cz.jalmevel.cityguide.GeofenceBroadcastReceiver
import cz.jalmevel.cityguide.config.OnBoardingPage
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.fragment.DebugIconFragment
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.LoggerFragment
import cz.jalmevel.cityguide.fragment.ProfileFragment
import cz.jalmevel.cityguide.fragment.VideoFragment
import cz.jalmevel.cityguide.fragment.tutorial.TutorialTabFragment
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.utils.GeofencingUtils
import cz.jalmevel.cityguide.utils.NotificationUtils
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import android.view.ViewGroup
import android.widget.CompoundButton
import com.onesignal.OneSignal
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.StartHost
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.config.SettingsCategories
import cz.jalmevel.cityguide.db
import cz.jalmevel.cityguide.fragment.BaseDynamicWidgetFragmentV2
import cz.jalmevel.cityguide.fragment.SettingsFragment
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.widget.RoundedButtonMap
import cz.jalmevel.cityguide.widget.SwichWidget
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import org.json.JSONObject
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.widget.TextView

/** Settings, debug tools, profile, push, geofences, beacons, video, started from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsJobsTest {
    /**
     * Created per test and stopped in tearDown.
     */
    private lateinit var host: StartHost

    @Before
    fun setUp() {
        // The reflection reads the lazy delegate behind CityguidePrefs.prefs and clears it only if
        // it is already initialized, so it does not force the lazy. commit writes synchronously
        // before the test starts.
        host = StartHost()
        // CityguidePrefs keeps the preferences of the sandbox's first Application: empty them as a new install has them
        (CityguidePrefs::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }.get(CityguidePrefs) as Lazy<*>)
            .let { if (it.isInitialized()) (it.value as SharedPreferences).edit().clear().commit() }
    }

    @After
    fun tearDown() = host.stop()

    /**
     * Returns the started MainActivity.
     */
    private fun start() = host.start()

    /**
     * The fragment in the main container, or null.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * The widget list of a dynamic widget screen; the cast fails if another fragment is shown.
     */
    private fun widgets(f: Any?) = (f as BaseDynamicWidgetFragmentV2).w.adapter!!.model.items

    /** Scrolls the screen's list to the widget showing [text], then taps it (see [tap]). */
    private fun MainActivity.tapWidget(text: String, prefix: Boolean = false) {
        val f = screen() as BaseDynamicWidgetFragmentV2
        // Each widget is reduced to the text it shows, from a button's text, a switch's title or a
        // text widget's text, and to "" otherwise.
        val shown = widgets(f).map { (it as? RoundedButtonMap)?.text ?: (it as? SwichWidget)?.title ?: (it as? TextWidget)?.text ?: "" }
        // Matches the exact text, or with prefix also the start of a text; -1 when nothing
        // matches, so shown[i] then throws.
        val i = shown.indexOfFirst { it == text || prefix && it.startsWith(text) }
        // The row may be off screen and unbound, so the list is scrolled to it and idled before
        // searching views.
        f.w.recyclerView!!.scrollToPosition(i)
        StartHost.idleFor(200)
        // The widget's full text is searched, so a prefix match taps the whole row text.
        tap(shown[i])
    }

    /** Clicks the view showing [text] (its nearest clickable parent; a switch toggles). */
    private fun MainActivity.tap(text: String, root: View = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: window.decorView) {
        // The search stops at the first visible match in depth-first order, and it searches an
        // open dialog instead of the activity when one is showing.
        var v: View? = null
        fun find(x: View) {
            if (v != null || !x.isShown) return
            if (x is TextView && x.text.toString() == text) v = x
            if (x is ViewGroup) for (i in 0 until x.childCount) find(x.getChildAt(i))
        }
        find(root)
        // The error lists every text on screen, to show what was there instead.
        var c = v ?: throw AssertionError("no '$text' in ${StartHost.texts(this)}")
        // Climbing stops at a click listener, at a CompoundButton so a switch toggles itself, or
        // below an AdapterView, whose rows are clicked through performItemClick with their
        // position.
        while (!c.hasOnClickListeners() && c !is CompoundButton && c.parent is View && c.parent !is AdapterView<*>) c = c.parent as View
        (c.parent as? AdapterView<*>)?.let { it.performItemClick(c, it.getPositionForView(c), 0) } ?: c.performClick()
        StartHost.idleFor(300)
    }

    /**
     * OneSignal.getTags writes the tags into a holder object; reading them right away works only
     * when the callback has already run, and getJSONObject throws otherwise.
     */
    private fun tags() = JSONObject().also { out -> OneSignal.getTags { out.put("t", it) } }.getJSONObject("t")

    /**
     * The deep link opens settings; up to 5 s are allowed for the widgets, and the cast fails if
     * settings did not open.
     */
    private fun settings(a: MainActivity): SettingsFragment {
        a.navigator.navigate("cityguide://settings")
        StartHost.idleUntil(5000) { a.screen() is SettingsFragment && widgets(a.screen()).isNotEmpty() }
        return a.screen() as SettingsFragment
    }

    /**
     * Blocks the test thread until the block has run on the IO dispatcher.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Null when the item is not in the database.
     */
    private fun item(guid: Long) = io { db.itemDao().loadByGuidOrUrl(guid, "") }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Read anew at each use, so it is always the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun settingsUpdateSwitchesDialogImportVersionAndCleanDb() {
        // Dev mode shows the import and version tools; adding "cleandb" to the categories makes
        // "Vymazat DB" appear.
        DevPrefs.devMode = true
        c.settingsCategories = SettingsCategories(c.settingsCategories.map + ("cleandb" to null))
        val a = start()
        settings(a)
        a.tapWidget("Pro děti")
        // The switch sets the OneSignal tag "deti" to "1", and toggling it again sets it to "0".
        assertEquals("1", tags().getString("deti"))
        a.tapWidget("Pro děti")
        assertEquals("0", tags().getString("deti"))
        a.tapWidget("Zvolte oblast")
        a.tap("Kuří")
        // The chosen area is stored in the prefs, which setUp emptied.
        assertEquals(setOf("Kuří"), CityguidePrefs.getLocalizedNotif())
        ShadowDialog.getLatestDialog().dismiss()
        StartHost.idleFor(300)
        // After the dialog closes, the button's text names the chosen area.
        assertTrue(StartHost.texts(a).contains("Kuří"))
        // the update imports the stored update URL (diff.xml)
        a.tapWidget("Aktualizovat")
        assertTrue(StartHost.idleUntil { ShadowToast.getTextOfLatestToast() == "Data v aplikaci jsou nyní aktuální." })
        // After the update, 1104 exists and 1103 is gone.
        assertEquals("Vánoční strom na náměstí", item(1104)?.title)
        assertNull(item(1103))
        // dev mode: a debug import URL clears the database and imports it again
        a.tapWidget("Importovat XML")
        // Picks the first debug import URL from the dialog.
        a.tap(c.importDebugUrls[0])
        // The failure message shows the screen's texts and the last toast, for diagnosis.
        assertTrue("${StartHost.texts(a)} ${ShadowToast.getTextOfLatestToast()}", StartHost.idleUntil { ShadowToast.getTextOfLatestToast() == "XML byl úspěšně naimportován." })
        // The debug import replaces the data: 1103 is back and 1104 is gone.
        assertEquals("Stará zpráva", item(1103)?.title)
        assertNull(item(1104))
        // the version row opens the dev dialog
        assertTrue(widgets(a.screen()).any { (it as? TextWidget)?.text?.startsWith("Verze: 1.0 (1)") == true })
        a.tapWidget("Verze:", prefix = true)
        // The version row opens a dialog fragment tagged "debug_dialog".
        assertNotNull(a.supportFragmentManager.findFragmentByTag("debug_dialog"))
        ShadowDialog.getLatestDialog().dismiss()
        StartHost.idleFor(300)
        a.tapWidget("Vymazat DB")
        // Cleaning the database removes item 1001; up to 5 s are allowed.
        assertTrue(StartHost.idleUntil(5000) { item(1001) == null })
    }

    @Test
    fun debugToolsIconsLoggerAndIntro() {
        DevPrefs.devMode = true
        val a = start()
        settings(a)
        a.tapWidget("Prohlédnout ikony")
        assertTrue(a.screen() is DebugIconFragment)
        a.tap("thoseg")
        a.tap("thoseg")
        val icons = widgets(a.screen()).filterIsInstance<ListItemWidgetV2>()
        // The number of icon widgets must equal the number of drawables named icon_*_thoseg,
        // counted by reflection on R.drawable.
        assertEquals(R.drawable::class.java.fields.count { it.name.startsWith("icon_") && it.name.endsWith("_thoseg") }, icons.size)
        assertTrue(StartHost.texts(a).contains("calendar"))
        a.onBackPressed(); StartHost.idleFor(300)
        // A line is written to geofence.txt before the logger opens, so the logger lists the file
        // and its line.
        app.openFileOutput("geofence.txt", 0).use { it.write("11.12. 00:00:00: enter 2001\n".toByteArray()) }
        a.tapWidget("Debug logger")
        assertTrue(a.screen() is LoggerFragment)
        assertTrue(StartHost.texts(a).containsAll(listOf("geofence.txt", "11.12. 00:00:00: enter 2001")))
        a.tap("VYČISTIT")
        // Clearing empties the geofence log file and removes its line from the screen.
        assertTrue(DebugLogManager.readLogs(DebugLogManager.Type.GEOFENCE).isEmpty())
        assertFalse(StartHost.texts(a).any { it.endsWith("enter 2001") })
        a.onBackPressed(); StartHost.idleFor(300)
        // A single known page is set just before the intro opens, so its title can be checked.
        c.onBoardingPages = listOf(OnBoardingPage("Vítejte", text = "Průvodce městem"))
        a.tapWidget("Zobrazit intro")
        assertTrue(a.screen() is TutorialTabFragment)
        assertTrue(StartHost.texts(a).contains("Vítejte"))
    }

    @Test
    fun profileSignInUnverifiedAndVerifiedEdits() {
        val a = start()
        a.navigator.navigate("cityguide://profile")
        StartHost.idleFor(500)
        assertTrue(a.screen() is ProfileFragment)
        assertTrue(StartHost.texts(a).contains("Váš profil"))
        a.tap("Přihlásit se")
        // Signing in starts the FirebaseUI sign-in activity for a result.
        val signIn = shadowOf(app).nextStartedActivityForResult
        assertEquals("com.firebase.ui.auth.SIGN_IN", signIn.intent.action)
        // the sign-in flow's result: signed in with an e-mail not verified yet
        val auth = FirebaseAuth.getInstance()
        // The user, with an unverified e-mail, is made current before the result is delivered, so
        // the profile redraws in the unverified state.
        auth.updateCurrentUser(FirebaseUser("u1", "jan@ricany.example", "Jan", false))
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        StartHost.idleFor(500)
        assertTrue(StartHost.texts(a).containsAll(listOf("E-mail není ověřen", "Ověřit", "Poslat aktivační email")))
        // Marking the e-mail verified switches the profile to its editable fields.
        auth.updateCurrentUser(FirebaseUser("u1", "jan@ricany.example", "Jan", true))
        StartHost.idleFor(500)
        edit(a, "Vaše jméno").setText("Jan Novák")
        edit(a, "Ulice").setText("Olivova 1")
        // Editing the text alone updates the user's display name, with no save step.
        assertEquals("Jan Novák", auth.currentUser!!.displayName)
        // The street goes to the activity's private preferences under "cz.jalmevel.STREET".
        assertEquals("Olivova 1", a.getPreferences(Context.MODE_PRIVATE).getString("cz.jalmevel.STREET", null))
    }

    /**
     * Unlike tap, the search does not stop at a match, so the last field with the hint wins;
     * hidden fields are included.
     */
    private fun edit(a: MainActivity, hint: String): EditText {
        var e: EditText? = null
        fun find(x: View) {
            if (x is EditText && x.hint?.toString() == hint) e = x
            if (x is ViewGroup) for (i in 0 until x.childCount) find(x.getChildAt(i))
        }
        find(a.window.decorView)
        return e ?: throw AssertionError("no field $hint")
    }

    private fun payload(title: String? = null, body: String? = null, vararg data: Pair<String, String>) = OSNotificationPayload().also {
        it.title = title; it.body = body
        // Extra data is set only when pairs are given, so a message-only push carries none.
        if (data.isNotEmpty()) it.additionalData = JSONObject(data.toMap())
    }

    private fun openNotification(ctl: ActivityController<MainActivity>, p: OSNotificationPayload) {
        // Opening a push starts an activity; that intent is handed to the running activity as a
        // new intent, and a DetailFragment is awaited for up to 5 s.
        OneSignal.handleNotificationOpened(p)
        ctl.newIntent(shadowOf(app).nextStartedActivity)
        StartHost.idleUntil(5000) { ctl.get().screen() is DetailFragment }
        StartHost.idleFor(500)
    }

    @Test
    fun pushOpensItemOrMessageAndExtenderDropsOpenedItems() {
        // The activity is launched without start's dashboard wait; only the splash has to be gone.
        val ctl = host.launch()
        val a = ctl.get()
        assertTrue(StartHost.idleUntil { StartHost.splashGone(a) })
        // A guid in the data opens that item's detail.
        openNotification(ctl, payload(data = *arrayOf("guid" to "1001")))
        assertTrue(StartHost.texts(a).contains("Říčanský jarmark"))
        a.onBackPressed(); StartHost.idleFor(300)
        // A url in the data opens the deep-linked place.
        openNotification(ctl, payload(data = *arrayOf("url" to "cityguide://poi/namesti")))
        assertTrue(StartHost.texts(a).contains("Masarykovo náměstí"))
        a.onBackPressed(); StartHost.idleFor(300)
        // A push with no data opens a detail with its title and body.
        openNotification(ctl, payload("Výluka vlaků", "V sobotu vlaky nejezdí."))
        assertTrue(StartHost.texts(a).containsAll(listOf("Výluka vlaků", "V sobotu vlaky nejezdí.")))
        // received pushes: dropped for opened items (by guid or by url), shown for the others
        fun shown(p: OSNotificationPayload) = io { OneSignal.handleNotificationReceived(app, p) }
        // Items 1001 and 2001 are marked as opened; the url below leads to the place opened at
        // 744, so its push is dropped too.
        CityguidePrefs.itemOpened(1001); CityguidePrefs.itemOpened(2001)
        assertFalse(shown(payload("a", "b", "guid" to "1001")))
        assertFalse(shown(payload("a", "b", "url" to "cityguide://poi/namesti")))
        // An unopened guid, or no data at all, is shown.
        assertTrue(shown(payload("a", "b", "guid" to "1002")))
        assertTrue(shown(payload("a", "b")))
    }

    /**
     * Builds an enter event the way the geofencing broadcast carries it: the transition type and a
     * list of marshalled parcels, one for a geofence with the given request id. The parcel is
     * recycled once its bytes are taken.
     */
    private fun geofenceEnter(requestId: String) = Intent(app, GeofenceBroadcastReceiver::class.java)
        .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
        .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(Parcel.obtain().let { p ->
            (Geofence.Builder().setRequestId(requestId).setCircularRegion(49.9917, 14.6543, 150f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build() as Parcelable).writeToParcel(p, 0)
            p.marshall().also { p.recycle() }
        }))

    @Test
    fun geofencesRegisteredWithPermissionAndEnterNotifiesOncePerMinDelay() {
        DevPrefs.devMode = true
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        start()
        // the geofence of item 2001 goes to the geofencing client with its broadcast (Play services keep it on a device)
        fun logs() = DebugLogManager.readLogs(DebugLogManager.Type.GEOFENCE).map { it.substringAfter(": ") }
        // Registration logs three lines; up to 5 s are allowed.
        assertTrue(StartHost.idleUntil(5000) { logs().size == 3 })
        // Registration fails because LocationServices is not available in the sandbox, and the
        // failure is logged.
        assertEquals(listOf("planGeofencingNotification().", "1 geofences failed to register.", "17: API: LocationServices.API is not available on this device."), logs())
        // FLAG_NO_CREATE returns null when no such broadcast exists, so a non-null value shows
        // that the receiver's PendingIntent was created despite the failure.
        assertNotNull(PendingIntent.getBroadcast(app, 0, Intent(app, GeofenceBroadcastReceiver::class.java), PendingIntent.FLAG_NO_CREATE))
        app.sendBroadcast(geofenceEnter("2001"))
        // The enter for item 2001 notifies with the item's title.
        assertTrue(StartHost.idleUntil(5000) { notifications().size == 1 })
        assertEquals("Masarykovo náměstí", notifications()[0].extras.getString(Notification.EXTRA_TITLE))
        app.sendBroadcast(geofenceEnter("2001"))
        StartHost.idleFor(1000)
        // A second enter right after the first adds no notification.
        assertEquals(1, notifications().size)
    }

    @Test
    fun beaconSwitchScansNotifiesOnceADayAndStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Settings are cut down to a single "notifikace" category with the beacon switch titled
        // "Majáčky".
        c.settingsCategories = SettingsCategories(listOf("notifikace" to mapOf("\$beacon" to "Majáčky")))
        val a = start()
        settings(a)
        a.tapWidget("Majáčky")
        // The switch asks for confirmation; "Ano" turns scanning on.
        a.tap("Ano")
        assertTrue(BeaconScanUtils.getBeaconScanEnabled(app))
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        // Exactly one scan callback is registered with the scanner.
        assertEquals(1, scanner.scanCallbacks.size)
        // Turns the hex text into its 16 bytes, two characters at a time.
        val uuid = "f7826da64fa24e988024bc5b71e0893e".chunked(2).map { it.toInt(16).toByte() }
        fun scan(minor: Byte) {
            // The advertisement is a fixed header, the uuid bytes, then 0, 1, 0, minor and a last
            // byte; only minor varies between calls.
            val adv = (listOf(0x1A, 0xFF, 0x4C, 0x00, 0x02, 0x15).map { it.toByte() } + uuid + listOf<Byte>(0, 1, 0, minor, -59)).toByteArray()
            // ScanRecord.parseFromBytes is not public, so it is called by reflection.
            val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, adv) as ScanRecord
            val result = ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), record, -60, 0)
            // The result is fed straight to the registered callback, then the looper is idled for
            // the notification.
            scanner.scanCallbacks.first().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            StartHost.idleFor(500)
        }
        repeat(2) { scan(2) }
        // Two scans of the same beacon give one notification.
        assertEquals(listOf("Muzeum Říčany"), notifications().map { it.extras.getString(Notification.EXTRA_TITLE) })
        // a second beacon's notification opens its own item
        scan(3)
        // A different minor gives a second notification; each content intent carries its own item
        // guid.
        assertEquals(mapOf("Muzeum Říčany" to 2002L, "Koupaliště Jureček" to 2003L), notifications().associate {
            it.extras.getString(Notification.EXTRA_TITLE) to shadowOf(it.contentIntent).savedIntent.getLongExtra(DEEPLINK_ITEM_GUID, 0) })
        // Tapping the switch again turns scanning off and unregisters the callback.
        a.tapWidget("Majáčky")
        assertFalse(BeaconScanUtils.getBeaconScanEnabled(app))
        assertTrue(scanner.scanCallbacks.isEmpty())
    }

    /**
     * Counts live ExoPlayer playback threads, one for each player that has not been released.
     */
    private fun playbackThreads() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" && it.isAlive }

    @Test
    fun videoPlayerForHlsUrlReleasedOnClose() {
        val a = start()
        val url = "${host.dataServer.url}/video/stream.m3u8"
        a.navigator.navigate("cityguide://video?url=$url")
        StartHost.idleFor(500)
        assertTrue(a.screen() is VideoFragment)
        val player = a.findViewById<PlayerView>(R.id.video_view).player!!
        // The player plays the HLS URL given in the deep link.
        assertEquals(url, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertEquals(1, playbackThreads())
        a.onBackPressed()
        StartHost.idleFor(500)
        // Leaving the screen must end the playback thread within 3 s.
        assertTrue(StartHost.idleUntil(3000) { playbackThreads() == 0 })
    }

    @Test
    fun rules() {
        // iBeacon manufacturer data: prefix 02 15, uuid, major, minor; anything else is no beacon
        val data = byteArrayOf(2, 0x15) + ByteArray(16) { it.toByte() } + byteArrayOf(1, 2, 0, 7, -59)
        // The 23 bytes are the prefix, 16 uuid bytes, the major 1,2, the minor 0,7 and a last
        // byte; the expected major string "258" is 1×256+2.
        assertEquals(Triple("00010203-0405-0607-0809-0a0b0c0d0e0f", "258", "7"), BeaconScanUtils.parseIBeacon(data))
        // Cut to 20 bytes, the minor and the last byte are gone, so no beacon is parsed.
        assertNull(BeaconScanUtils.parseIBeacon(data.copyOf(20)))
        // A second prefix byte of 0x16 instead of 0x15 is rejected.
        assertNull(BeaconScanUtils.parseIBeacon(byteArrayOf(2, 0x16) + data.copyOfRange(2, data.size)))
        // a geofence needs centre, radius and minDelay in the attribute
        fun fence(value: String) = GeofencingUtils.getGeofence(ItemFull().apply {
            guid = 2001
            attributes = listOf(Attribute().also { it.type = AttributeType.GEOFEONCING_NOTIFICATION.value; it.value = value })
        })
        // The geofence's request id is the item guid as text.
        assertEquals("2001", fence("""{"center":[49.9,14.6],"radius":150.0,"minDelay":1000}""")!!.requestId)
        // Without radius, no geofence is made.
        assertNull(fence("""{"center":[49.9,14.6],"minDelay":1000}"""))
        // the localized-notification button names the chosen places
        assertEquals("Zvolte oblast", NotificationUtils.getLocationButtonText())
        CityguidePrefs.addLocalizedNotif("Kuří"); CityguidePrefs.addLocalizedNotif("Pacov")
        // Chosen places are joined with ", " in the order they were added.
        assertEquals("Kuří, Pacov", NotificationUtils.getLocationButtonText())
    }
}
