package cz.jalmevel.cityguide.widget

import android.graphics.Color
import cz.jalmevel.cityguide.utils.ContainerType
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
}
