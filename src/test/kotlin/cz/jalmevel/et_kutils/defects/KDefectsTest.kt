/*
 * Tests three things: when a Defect counts as complete, how DefectsPrefs stores unfinished
 * defects, and the category and comment rows that DefectWidgetFactory builds for the defect form,
 * shown through KWidgetsTestList.
 */
package cz.jalmevel.et_kutils.defects

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.widgetBase.KWidgetsTestList
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.TreeMap

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KDefectsTest {

    private fun filled() = Defect(title = "Díra v silnici", desc = "U školy", category = "Silnice",
        lat = 49.99, lng = 14.67, imagePath = "/sdcard/dira.jpg")

    @Test
    fun defectIsAllSetOnlyWithEveryRequiredField() {
        assertTrue(filled().isAllSet())
        // Each lambda blanks one required field of a fully filled defect. A title made only of a
        // space must fail too.
        listOf<Defect.() -> Unit>({ title = null }, { title = " " }, { desc = "" }, { category = null },
            { lat = null }, { lng = null }, { imagePath = null })
            .forEach { missing -> assertFalse(filled().apply(missing).isAllSet()) }
    }

    @Test
    fun draftsAreStoredReplacedByIdReadBackAndDeleted() {
        val defect = filled().apply { comments = listOf(Comment("1. 5. 2024, Technický odbor", "Opraveno")) }
        DefectsPrefs.addUnCompleteDefect(defect)
        DefectsPrefs.addUnCompleteDefect(Defect(title = "Nesvítí lampa"))
        defect.title = "Díra v silnici (větší)"
        // Adding the same defect again, with the same id, is expected to replace the stored copy
        // in place, not to append it. The list below still has two entries, with the new title
        // first.
        DefectsPrefs.addUnCompleteDefect(defect)

        val stored = DefectsPrefs.getInCompleteDefects()!!
        assertEquals(listOf("Díra v silnici (větší)", "Nesvítí lampa"), stored.map { it.title })
        assertEquals(defect.id, stored[0].id)
        assertEquals(14.67, stored[0].lng!!, 0.0)
        assertEquals("Opraveno", stored[0].comments!![0].text)
        assertTrue(stored[0].isAllSet())

        DefectsPrefs.deleteInCompleteDefects(defect)
        assertEquals(listOf("Nesvítí lampa"), DefectsPrefs.getInCompleteDefects()!!.map { it.title })
        // Truncated JSON is expected to give null from defectsFromJson rather than throw.
        assertNull(DefectConvertors().defectsFromJson("[{\"title\": "))
    }

    @Test
    fun categoryPickerAndCommentsOfTheDefectForm() {
        val list = KWidgetsTestList()
        val factory = DefectWidgetFactory()
        // TreeMap sorts the keys, so the chooser's rows follow the order lampy, silnice, zelen.
        // Index 2 is therefore zelen, whose label Zeleň is expected after the click.
        val categories = TreeMap(mapOf("lampy" to "Osvětlení", "silnice" to "Silnice", "zelen" to "Zeleň"))
        val defect = Defect(category = "Osvětlení", comments = listOf(Comment("2. 5. 2024", "Předáno správci")))
        list.adapter.updateData(MyDynamicWidgetListModel().apply {
            add(factory.getCategoryWidget(defect, categories))
            addAll(factory.getCommentsWidget(defect))
        })
        // the preselected category (given by its index) shows, then the comments
        assertEquals(listOf("Typ závady", "Osvětlení", "Komentáře:", "2. 5. 2024", "Předáno správci"), list.layout().texts())

        // Tapping the value opens the chooser as an AlertDialog. A click on its item 2 must write
        // the label, not the key, into defect.category.
        list.row(0).findViewById<TextView>(R.id.valueTextView).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 2, 2)
        assertEquals("Zeleň", defect.category)
    }
}
