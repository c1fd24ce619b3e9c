/*
 * Renders the city guide's list widgets in a Robolectric activity and reads back what a user would
 * see. show() builds each row through the widget's own view holder and binding. texts() collects
 * the visible text, and iconRes() reports which drawable resource an image came from. The tests
 * cover dashboard tiles, an event row and a business card built from JSON, including their clicks.
 */
package cz.jalmevel.cityguide.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Date
import android.content.Intent
import android.net.Uri
import java.util.Calendar
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WidgetsJobsTest {

    /** inflates and binds each widget as the list adapter does, in an activity; the row views */
    private fun show(vararg widgets: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>): List<View> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        activity.setContentView(list)
        // Each widget makes its holder with the list as parent and is bound, and only then is its
        // row attached.
        val rows = widgets.map { w -> w.getViewHolder(list).also { w.bindView(it); list.addView(it.itemView) }.itemView }
        // Runs work posted to the main thread during binding before any row is read.
        shadowOf(Looper.getMainLooper()).idle()
        return rows
    }

    /**
     * A hidden view drops its whole subtree and empty TextViews are left out, so the list holds
     * only text a user sees, depth-first.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> listOf()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * Resource id the ImageView's drawable was created from, read through the Robolectric shadow;
     * it defaults to the tiles' icon view.
     */
    private fun View.iconRes(id: Int = R.id.iconAppCompactImageView) =
        shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun dashboardTilesShowTitleIconAndBubbleCount() {
        val section = SectionBrief().apply { guid = 10; title = "Akce"; iconUrl = "assets://calendar" }
        // Shared setup for the three versioned tiles; the plain DashboardWidget gets only an icon
        // and a count.
        fun BasicDashboardWidget.of(count: Int?) = apply { this.section = section; icon = Icon(section.iconUrl); bubbleCount = count; computedWidth = 400f }
        val (tile, v3, v4, v5) = show(DashboardWidget().apply { icon = Icon(section.iconUrl); bubbleCount = 3 },
            DashboardWidgetV3().of(5), DashboardWidgetV4().of(0), DashboardWidgetV5().of(7))

        listOf(tile, v3, v4, v5).forEach { assertEquals(R.drawable.icon_calendar_thoseg, it.iconRes()) }
        assertEquals(listOf("3"), texts(tile))
        assertEquals(listOf("5"), texts(v3))
        assertEquals(listOf("Akce"), texts(v4))             // no bubble for 0 new items
        assertEquals(listOf("Akce", "7"), texts(v5))
    }

    @Test
    fun itemRowShowsTitleDateSubtitleIconAndTakesAClick() {
        val start = Calendar.getInstance().apply { set(2030, Calendar.JUNE, 15, 18, 0, 0) }.time
        val end = Calendar.getInstance().apply { set(2030, Calendar.JUNE, 15, 20, 0, 0) }.time
        // The backslash keeps ${dates} literal, a placeholder the row replaces with the formatted
        // date.
        val item = ItemFull().apply { guid = 3001; title = "Koncert na náměstí"; subtitle = "\${dates}"; iconUrl = "assets://calendar"
            // Date takes the end before the start.
            dates = listOf(Date(1, end, 3001, start)) }
        val section = SectionFull().apply { guid = 10; color = "E4572E" }
        var clicks = 0
        // The lambda is the row's click handler; destructuring takes the single row.
        val (row) = show(W.listItemWidgetFromPojo(item, section) { clicks++ })

        // The weekday abbreviation comes first and the time range uses a plain hyphen, not an en
        // dash.
        assertEquals(listOf("Koncert na náměstí", "so 15. 6. 18:00-20:00"), texts(row))
        // Item rows put the icon in imageThumb, not the tiles' default view.
        assertEquals(R.drawable.icon_calendar_thoseg, row.iconRes(R.id.imageThumb))
        row.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun businessCardFromAttributeJsonShowsContactRowsAndDials() {
        val json = """{"address":"Masarykovo nám. 53, Říčany","email":["podatelna@ricany.example"],"latitude":"49.99170",
            |"longitude":"14.65430","name":"Městský úřad Říčany","text":"Po a St 8–18","phones":["323 618 111"],
            |"www":["https://www.ricany.example"],"image":""}""".trimMargin()
        // businessCardWidget returns a nullable widget; !! fails the test if the JSON is rejected.
        val (card) = show(W.businessCardWidget(json)!!)
        // Collapsed, the card shows the name's first letters with their case kept, then the name
        // and the text field; the contact rows are hidden.
        assertEquals(listOf("MúŘ", "Městský úřad Říčany", "Po a St 8–18"), texts(card))

        card.findViewById<View>(R.id.titleLinearLayout).performClick()      // expands the contact rows
        val rows = card.findViewById<ViewGroup>(R.id.itemsLinearLayout)
        assertEquals(listOf("MúŘ", "Městský úřad Říčany", "Po a St 8–18", "Masarykovo nám. 53, Říčany", "323 618 111",
            "podatelna@ricany.example", "https://www.ricany.example"), texts(card))
        // The child at index 2 of the contact container must be the phone row, since its click has
        // to start a dial.
        rows.getChildAt(2).performClick()
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The tel: URI keeps the number's spaces as given in the JSON.
        assertEquals(Uri.parse("tel:323 618 111"), dial.data)
    }
}
