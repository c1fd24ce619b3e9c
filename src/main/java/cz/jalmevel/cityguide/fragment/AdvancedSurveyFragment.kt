/*
 * Shows a survey built from a fixed JSON string. When the base fragment asks for data, showData
 * parses mockJsonData with SurvayUtils and keeps the result in survay. It then pushes the model
 * derived from that survey into the adapter of the inherited widget provider w.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle

import cz.jalmevel.et_kutils.SurvayUtils
import cz.jalmevel.et_kutils.getModel
import cz.jalmevel.et_kutils.model.Survay

class AdvancedSurveyFragment : BaseDynamicWidgetFragmentV2() {

    /**
     * Stays null until showData runs, and stays null if parsing yields null, in which case the
     * adapter is left untouched.
     */
    var survay: Survay? = null

    companion object {

        /**
         * Creates the fragment with an empty arguments Bundle, so arguments is non-null even
         * though nothing is stored in it.
         */
        fun newInstance(): AdvancedSurveyFragment {

            return AdvancedSurveyFragment().apply {
                arguments = Bundle().apply { }
            }
        }
    }

    /**
     * Reached from the base class's loadData and from its connectivity refresh; each call reparses
     * the JSON and replaces survay.
     */
    override fun showData() {

        survay = SurvayUtils.getSurwayFromJson(mockJsonData)

        survay?.run {
            // The safe call means that if the adapter does not exist yet, the parsed survey is
            // kept but nothing is shown.
            w.adapter?.updateData(this.getModel())
        }
    }

    /**
     * Sample survey with one page holding four questions: a radiogroup with one correct answer, a
     * checkbox with two correct answers, a text field, and a rating defaulting to 5. It is set
     * when the fragment is constructed, before any lifecycle call reaches showData.
     */
    val mockJsonData = "{\n" +
        " \"locale\": \"cz\",\n" +
        " \"pages\": [\n" +
        "  {\n" +
        "   \"name\": \"page1\",\n" +
        "   \"elements\": [\n" +
        "    {\n" +
        "     \"type\": \"radiogroup\",\n" +
        "     \"name\": \"Q1 radibutton\",\n" +
        "     \"commentText\": \"content text dfgdfgdfg\",\n" +
        "     \"correctAnswer\": \"item2\",\n" +
        "     \"choices\": [\n" +
        "      \"item1\",\n" +
        "      \"item2\",\n" +
        "      \"item3\"\n" +
        "     ]\n" +
        "    },\n" +
        "    {\n" +
        "     \"type\": \"checkbox\",\n" +
        "     \"name\": \"Q2 multiplechoice\",\n" +
        "     \"commentText\": \"contenttext dfgdfgdfg\",\n" +
        "     \"correctAnswer\": [\n" +
        "      \"item2\",\n" +
        "      \"item3\"\n" +
        "     ],\n" +
        "     \"choices\": [\n" +
        "      \"item1\",\n" +
        "      \"item2\",\n" +
        "      \"item3\"\n" +
        "     ]\n" +
        "    },\n" +
        "    {\n" +
        "     \"type\": \"text\",\n" +
        "     \"name\": \"Q3 textfield\",\n" +
        "     \"commentText\": \"content text Simple single input question\"\n" +
        "    },\n" +
        "    {\n" +
        "     \"type\": \"rating\",\n" +
        "     \"name\": \"Q4 rating\",\n" +
        "     \"commentText\": \"contentText dsfsfsdfsdf\",\n" +
        "     \"defaultValue\": 5\n" +
        "    }\n" +
        "   ]\n" +
        "  }\n" +
        " ]\n" +
        "}"
}
