/*
 * Drives MyDynamicWidgetRecyclerAdapter through KWidgetsTestList with four widget kinds. It checks
 * the shown texts, a button click, an in-place update, an added row, the alphabet sections, and
 * filtering by text and by first letter.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.view.View
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KWidgetsListTest {

    @Test
    fun listShowsRowsTakesClicksShowsUpdatesAndFilters() {
        val list = KWidgetsTestList()
        var clicks = 0
        val model = MyDynamicWidgetListModel().apply {
            add(TextWidget().apply { text = "Radnice"; searchText = text })
            add(RoundedButtonWidget().apply { text = "Odeslat"; searchText = text; onClickListener = View.OnClickListener { clicks++ } })
            add(ImageWidget().apply { drawableRes = R.drawable.placeholder; text = "Náměstí"; searchText = text })
            add(EditTextWidget().apply { hint = "Jméno"; textValue = "Jan Novák"; searchText = "Jméno" })
        }
        list.adapter.updateData(model)
        // The edit row is expected to show its value; its hint is not among the texts.
        assertEquals(listOf("Radnice", "Odeslat", "Náměstí", "Jan Novák"), list.layout().texts())

        list.row(1).findViewById<View>(R.id.button).performClick()
        assertEquals(1, clicks)

        (model[0] as TextWidget).text = "Radnice Říčany"
        list.adapter.updateWidget(model[0])
        model.add(TextWidget().apply { text = "Zámek"; searchText = text })
        list.adapter.updateData(model)
        assertEquals(listOf("Radnice Říčany", "Odeslat", "Náměstí", "Jan Novák", "Zámek"), list.layout().texts())
        // alphabet index: first letters without accents, in list order
        assertEquals(listOf("R", "O", "N", "J", "Z"), list.adapter.sections.toList())

        // Filtering runs off the main thread, so waitFor polls the count. "ám" is expected to
        // match Náměstí and Zámek by searchText; the edit row's searchText, Jméno, does not
        // contain it.
        list.adapter.ETFilter(searchText = "ám")
        list.waitFor { list.adapter.itemCount == 2 }
        assertEquals(listOf("Náměstí", "Zámek"), list.layout().texts())
        // firstLetters "o" is expected to match Odeslat despite the difference in case.
        list.adapter.ETFilter(firstLetters = "o")
        list.waitFor { list.adapter.itemCount == 1 }
        assertEquals(listOf("Odeslat"), list.layout().texts())
        // Calling it with no arguments clears the filter and brings back all five rows.
        list.adapter.ETFilter()
        list.waitFor { list.adapter.itemCount == 5 }
    }
}
