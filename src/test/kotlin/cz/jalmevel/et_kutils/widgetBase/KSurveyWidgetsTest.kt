/*
 * Parses a JSON survey into widget models and shows them in KWidgetsTestList. It then checks the
 * widget class for each question type, each question's title, the choices of an opened question,
 * and the answer written back from a text field.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.SurvayUtils
import cz.jalmevel.et_kutils.widgetBase.widgets.survay.CheckBoxSurvayWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.survay.RadioButtonSurvayWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.survay.RatingSurvayWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.survay.TextSurvayWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KSurveyWidgetsTest {

    /**
     * The JSON has one page with four elements. Each element's name is also its shown title, and
     * its type picks the widget: radiogroup, checkbox, text and rating map in order to the four
     * classes asserted below.
     */
    private val json = """{"locale": "cs", "pages": [{"name": "p1", "elements": [
        {"type": "radiogroup", "name": "Jak často jezdíte MHD?", "choices": ["Denně", "Týdně", "Nikdy"]},
        {"type": "checkbox", "name": "Co chybí?", "choices": ["Lavičky", "Stromy"]},
        {"type": "text", "name": "Váš návrh"},
        {"type": "rating", "name": "Spokojenost"}]}]}"""

    @Test
    fun surveyFromSurveyJsJsonShowsItsQuestions() {
        val model = SurvayUtils.getModelForSurvay(SurvayUtils.getSurwayFromJson(json))
        assertEquals(listOf(RadioButtonSurvayWidget::class, CheckBoxSurvayWidget::class, TextSurvayWidget::class,
            RatingSurvayWidget::class), model.map { it::class })

        val list = KWidgetsTestList()
        list.adapter.updateData(model)
        list.layout()
        // Each title view is expected to hold exactly one non-empty visible text; single() fails
        // otherwise.
        assertEquals(listOf("Jak často jezdíte MHD?", "Co chybí?", "Váš návrh", "Spokojenost"),
            (0..3).map { KWidgetsTestList.texts(list.row(it).findViewById(R.id.titleTextView)).single().trim() })

        // a question opens on a tap of its title and shows its choices
        list.row(0).findViewById<View>(R.id.titleLinearLayout).performClick()
        // The row is rebound and laid out again after the click, so that its opened state shows in
        // its views.
        list.adapter.notifyDataSetChanged()
        list.layout()
        val radios = list.row(0).findViewById<android.widget.RadioGroup>(R.id.radioGroup)
        assertEquals(View.VISIBLE, radios.visibility)
        assertEquals(listOf("Denně", "Týdně", "Nikdy"), (0 until radios.childCount).map { (radios.getChildAt(it) as RadioButton).text })
        val checks = list.row(1).findViewById<android.widget.LinearLayout>(R.id.checkBoxLinearLayout)
        assertEquals(listOf("Lavičky", "Stromy"), (0 until checks.childCount).map { (checks.getChildAt(it) as CheckBox).text })
        // Typing into the text answer is expected to update the model's answer field directly.
        list.row(2).findViewById<EditText>(R.id.answerEditText).setText("Více laviček")
        assertEquals("Více laviček", (model[2] as TextSurvayWidget).answer)
    }
}
