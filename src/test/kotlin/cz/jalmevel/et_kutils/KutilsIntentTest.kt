/*
 * Checks, under Robolectric, the intents that the app's intent helpers build or start. Helpers
 * that start an activity are read back through started(), which takes the oldest intent from the
 * shadow application's queue of started activities, so each check must come right after its own
 * start. Helpers that return an intent are checked directly.
 */
package cz.jalmevel.et_kutils

import android.content.Intent
import android.graphics.Color
import android.provider.CalendarContract
import cz.jalmevel.et_kutils.pdf.PdfDetailApi21Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KutilsIntentTest {

    private fun started(): Intent = shadowOf(appContext as android.app.Application).nextStartedActivity

    @Test
    fun intentHelpersStartExpectedIntents() {
        // The expected data keeps the inner spaces but drops the outer ones. ACTION_DIAL opens the
        // dialler without placing the call.
        IntentUtils.startSafe(appContext, IntentUtils.callPhoneNumber(" +420 777 123 456 "))
        started().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:+420 777 123 456", it.data!!.scheme + ":" + it.data!!.schemeSpecificPart)
        }

        IntentUtils.startSafe(appContext, IntentUtils.sendEmail("podatelna@ricany.cz", "Dotaz"))
        started().let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("podatelna@ricany.cz", it.data!!.schemeSpecificPart)
            assertEquals("Dotaz", it.getStringExtra(Intent.EXTRA_SUBJECT))
        }

        // The coordinates are expected with six decimals (49.99 becomes 49.990000) and the label
        // in parentheses, in an intent pinned to the Google Maps package.
        IntentUtils.navigateFromHeretoB(appContext, 49.99, 14.65, "Radnice")
        started().let {
            assertEquals("com.google.android.apps.maps", it.component!!.packageName)
            assertEquals("http://maps.google.com/maps?daddr=49.990000,14.650000 (Radnice)", it.dataString)
        }

        ChromeTabUtils.launch("www.ricany.cz", Color.RED)
        started().let {
            assertEquals("http://www.ricany.cz", it.dataString)
            assertEquals(Color.RED, it.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0))
            assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }

        assertTrue(IntentUtils.showPdfInApp("/data/vyhlaska.pdf", "abc.pdf"))
        started().let {
            assertEquals(PdfDetailApi21Activity::class.java.name, it.component!!.className)
            assertEquals("/data/vyhlaska.pdf", it.getStringExtra(PdfDetailApi21Activity.EXTRA_PATH))
            assertEquals("Caches", it.getStringExtra(PdfDetailApi21Activity.EXTRA_FOLDER))
        }
        // no PDF viewer installed: the PDF URL opens in the browser
        IntentUtils.openPdfUrl("https://ricany.cz/a.pdf").let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://ricany.cz/a.pdf", it.dataString)
            assertNull(it.type)
        }
    }

    @Test
    fun calendarInsertTimedAndAllDay() {
        val start = GregorianCalendar(2021, 5, 1, 18, 30).time
        // With a null end, the end time is expected to equal the start, and the HTML description
        // is expected back as plain text.
        val timed = IntentUtils.addToCalendar("Koncert", start, null, "<b>Hudba</b>", "Náměstí")
        assertEquals(Intent.ACTION_INSERT, timed.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, timed.data)
        assertEquals(start.time, timed.getLongExtra("beginTime", 0))
        assertEquals(start.time, timed.getLongExtra("endTime", 0))
        assertEquals("Hudba", timed.getStringExtra(CalendarContract.Events.DESCRIPTION))
        assertEquals("Náměstí", timed.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        assertTrue(!timed.getBooleanExtra("allDay", false))

        val allDay = IntentUtils.addToCalendar("Pouť", GregorianCalendar(2021, 5, 1).time, GregorianCalendar(2021, 5, 2, 23, 59).time, "", "")
        assertTrue(allDay.getBooleanExtra("allDay", false))
        // A start at midnight and an end at 23:59 are expected to give an all-day insert with
        // UTC-midnight times, the end exactly 86 400 000 ms (one day) after the begin.
        assertEquals(1622505600000L, allDay.getLongExtra("beginTime", 0))
        assertEquals(1622592000000L, allDay.getLongExtra("endTime", 0))
    }

    @Test
    fun missingTargetShowsToast() {
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so startSafe must catch it and show the intent_no_target text
        // as a toast.
        shadowOf(appContext as android.app.Application).checkActivities(true)
        IntentUtils.startSafe(appContext, IntentUtils.callPhoneNumber("777123456"))
        assertEquals(appContext.getString(R.string.intent_no_target), ShadowToast.getTextOfLatestToast())
    }
}
