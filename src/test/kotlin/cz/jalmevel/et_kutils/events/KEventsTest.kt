/*
 * Tests when an Event counts as complete, including its e-mail check, and the e-mail row that
 * EventWidgetFactory builds for the event form.
 */
package cz.jalmevel.et_kutils.events

import cz.jalmevel.et_kutils.BaseApp
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.widgetBase.KWidgetsTestList
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KEventsTest {

    private fun filled() = Event(title = "Koncert na náměstí", desc = "Dechová hudba", lat = 49.99, lng = 14.67,
        category = "Kultura", imagePaths = arrayListOf("/sdcard/plakat.jpg"), email = "jan.novak@ricany.cz",
        dateFrom = Date(), dateTo = Date())

    @Test
    fun eventIsAllSetOnlyWithEveryRequiredFieldAndAValidEmail() {
        assertTrue(filled().isAllSet())
        // Each lambda breaks one rule of a filled event. An address with no dot in its domain, or
        // with a space, is expected to fail just like a missing one.
        listOf<Event.() -> Unit>({ title = " " }, { desc = "" }, { lat = null }, { category = null },
            { imagePaths.clear() }, { dateFrom = null }, { dateTo = null }, { email = null },
            { email = "jan.novak@ricany" }, { email = "jan novak@ricany.cz" })
            .forEach { missing -> assertFalse(filled().apply(missing).isAllSet()) }
    }

    @Test
    fun emailFieldShowsTheErrorOfAnInvalidAddress() {
        val event = Event()
        var checks = 0
        val list = KWidgetsTestList()
        list.adapter.updateData(MyDynamicWidgetListModel().apply {
            add(EventWidgetFactory().getEmailWidget(event, { checks++ }))
        })
        val row = list.layout().row(0)
        val input = row.findViewById<EditText>(R.id.textInputEditText)
        val layout = row.findViewById<TextInputLayout>(R.id.textInputLayout)

        // The invalid text is still written to event.email while the layout shows the error. Valid
        // text clears the error.
        input.setText("jan.novak@")
        assertEquals("Zadaný e-mail není platný", layout.error.toString())
        assertEquals("jan.novak@", event.email)
        input.setText("jan.novak@ricany.cz")
        assertTrue(layout.error.isNullOrEmpty())
        // The callback is expected once per text change: two setText calls give two checks,
        // whether or not the address was valid.
        assertEquals(2, checks)
    }
}
