/*
 * Checks the formatting rules behind the widgets: initials, container codes with their names,
 * colors and icons, and Czech date subtitles relative to today.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.cityguide.utils.CityguideDateUtils
import cz.jalmevel.cityguide.utils.ContainerType
import cz.jalmevel.cityguide.utils.ItemUtils
import java.util.Calendar
import cz.jalmevel.et_kutils.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WidgetsRulesTest {
    @Test
    fun initialsLeaveOutTitlesAndNumbers() {
        assertEquals("JN", "Ing. Jan Novák, Ph.D.".getInitials())
        assertEquals("EM", "doc. MUDr. Eva Malá".getInitials())
        assertEquals("KS", "Kontejner Sklo ev. č. 12".getInitials())
        // getInitials can be called on a null String and gives an empty result.
        assertEquals("", null.getInitials())
    }

    @Test
    fun containerTypesFromCodes() {
        assertEquals(listOf(ContainerType.GlassClear, ContainerType.GlassColor, ContainerType.Plastic, ContainerType.Tetrapak,
            ContainerType.Paper, ContainerType.Others), listOf("sc", "sb", "u", "nk", "p", "kov").map { ContainerType.getTypeByStr(it) })
        assertEquals("Sklo barevné", ContainerType.GlassColor.getName())
        assertEquals(Color.parseColor("#ffc700"), ContainerType.Plastic.getColor())
        assertNotNull(ContainerType.Paper.getIcon())
        assertNull(ContainerType.Others.getIcon())
    }

    @Test
    fun dateSubtitleTexts() {
        // at() shifts the current day by whole days and sets the hour with minute 0; seconds stay
        // from now.
        fun at(days: Int, hour: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0) }.time
        // A range two days back counts as past and is skipped.
        val past = Date(1, at(-2, 12), 1, at(-2, 10))
        // relevant dates only; one day, or from the first start to its end
        assertEquals("zítra od 18:00 do 20:00", ItemUtils.getDateSubtitleString(listOf(past, Date(2, at(1, 20), 1, at(1, 18)))))
        // The end day's text depends on today, so it is formatted with the same Czech pattern.
        val inThreeDays = java.text.SimpleDateFormat("E d. M.", java.util.Locale("cs", "CZ")).format(at(3, 12))
        // A range over several days names both ends with their times.
        assertEquals("zítra v 10:00 do $inThreeDays v 12:00", ItemUtils.getDateSubtitleString(listOf(Date(3, at(3, 12), 1, at(1, 10)))))
        // With only past dates there is nothing to show, so the result is null.
        assertNull(ItemUtils.getDateSubtitleString(listOf(past)))
        // The compact form writes whole hours with an en dash and "hod.".
        assertEquals("zítra 18–20 hod.", CityguideDateUtils.getFormattedDate(Date(2, at(1, 20), 1, at(1, 18))))

        val start = Calendar.getInstance().apply { set(2030, Calendar.JUNE, 15, 18, 0) }.time
        val end = Calendar.getInstance().apply { set(2030, Calendar.JUNE, 17, 20, 30) }.time
        // For a multi-day range the start day carries both times, and "trvá do" adds the end day.
        assertEquals("so 15. 6. 18:00–20:30, trvá do 17. 6.", CityguideDateUtils.getFormattedDate(Date(4, end, 1, start)))
        assertEquals("Neznámé datum", CityguideDateUtils.getFormattedDate(listOf<Date>()))
    }
}
