/*
 * Shows one survey item as a list of question widgets and lets the user send the saved answers
 * together with an email address. showData asks the view model for the item by the guid in the
 * arguments, and each item it emits goes through logic. logic groups the sorted question and
 * answer attributes into question widgets and hands the list to the adapter. The send menu action
 * opens an email dialog while the survey is not yet marked as sent. sendResult posts the answers
 * stored in CityguidePrefs, and on success afterSent marks the survey as sent and leaves the
 * screen.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.QuestionWithAnswers
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.OneSignalUtils
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

import java.text.SimpleDateFormat
import java.util.Locale

class SurveyDetailFragment : BaseDynamicWidgetFragmentV2() {
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)

        // The bare cast smart-casts activity for the next two lines and throws if the host is not
        // a MainActivity.
        activity as MainActivity
        activity.supportActionBar?.title = "Detail"
        activity.handleBottomNavigation(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The action does nothing until logic has set itemGuid, and it does nothing once
        // CityguidePrefs reports this survey as sent.
        createMenuItem("Odeslat", Icon("assets://send", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
            itemGuid?.let {
                if (!CityguidePrefs.isSurveySent(it))
                    showDialog()
            }
        }
    }

    /**
     * Stays null until logic runs for a loaded item; the menu action, sendResult and afterSent all
     * read it.
     */
    var itemGuid: Long? = null
    companion object {
        /**
         * showData reads the "itemGuid" key, and onCreate reads the SECTION_COLOR key.
         */
        fun newInstance(itemGuid: Long, sectionColor: Int): SurveyDetailFragment {
            val fragment = SurveyDetailFragment()
            val args = Bundle()
            args.putLong("itemGuid", itemGuid)
            args.putInt(SECTION_COLOR, sectionColor)
            fragment.arguments = args
            return fragment
        }
        const val SECTION_COLOR = "SECTION_COLOR"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sectionColor = it.getInt(SECTION_COLOR)
            // Both colours are set only when arguments exist; the dark variant is derived by
            // ColorsUtils.darken with an amount of 12.
            sectionColorDark = ColorsUtils.darken(sectionColor, 12)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreate has already run at this point, so the spinner is tinted with the section colour
        // from the arguments.
        view.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable?.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)

        w.showLoading()
    }

    var item: ItemFull? = null
    /**
     * Builds a fresh model from item on every emission, so repeated emissions replace the widget
     * list instead of appending to it.
     */
    private fun logic() {
        if (item == null) return

        val model = MyDynamicWidgetListModel()
        itemGuid = item!!.guid
        // Falls back to false when there is no guid; the negated value is passed to every question
        // widget.
        val isSended = itemGuid?.let { CityguidePrefs.isSurveySent(it) } ?: false

        item?.title?.let {
            // NADPIS
            val headerWidget = W.detailHeaderWidget(it).apply { this.paddingBottomPx = 0 }
            model.add(headerWidget)
        }

        item?.subtitle?.let {
            // PODNADPIS
            val subtitleWidget = TextWidget().apply {
                text = it
                paddingTopPx = 0
                paddingBottomPx = 0
            }
            model.add(subtitleWidget)
        }

        // Sorting by sortIndex is what places each answer after its question; ifEmpty turns an
        // empty result into null, so the grouping block is skipped.
        val attrs =
            extractAttrs(item, AttributeType.SURVEY_QUESTION, AttributeType.SURVEY_ANSWER).sortedBy { it.sortIndex }
                .ifEmpty { null }
        attrs?.let {
            // answers following a question belong to it until the next question starts
            var current: QuestionWithAnswers? = null
            // Example: the sorted attributes Q1, A, B, Q2, C give a Q1 widget with [A, B] when Q2
            // is reached, and the flush after the loop adds Q2 with [C]. Answers that come before
            // the first question are dropped, because current is still null.
            for (i in attrs) {
                if (i.type == AttributeType.SURVEY_QUESTION.value) {
                    if (current != null) {
                        model.add(W.surveyQuestionWidget(current, item?.guid, !isSended))
                        model.add(W.separatorWidget())
                    }
                    // A question without text throws IllegalStateException inside the observer.
                    current = QuestionWithAnswers(i.text ?: kotlin.error("Wrong XML: Question without text.\n $i"))
                } else if (i.type == AttributeType.SURVEY_ANSWER.value) {
                    // Adds the answer text to the current question's answers list; nothing is
                    // added when that list is null.
                    current?.let { (it.answers as MutableList<String>?)?.add(i.text ?: kotlin.error("Wrong XML: Answer without text.\n $i")) }
                }
            }
            current?.let {
                model.add(W.surveyQuestionWidget(it, item?.guid, !isSended))
                model.add(W.separatorWidget())
            }
        }

        // If the adapter is null, the data is not shown, but the loading indicator is still
        // hidden.
        w.adapter?.updateData(model)
        w.hideLoading()
    }

    override fun showData() {
        val viewModel = ViewModelProviders.of(this).get(CityguideViewModel::class.java)
        // Bundle.getLong returns 0 when the key is missing, so only missing arguments skip the
        // request.
        val itemGuid = arguments?.getLong("itemGuid")
        itemGuid?.let {
            viewModel.itemGuid.postValue(it)

            // The observer is bound to the fragment's lifecycle and calls logic with each item the
            // view model emits.
            viewModel.itemEager.observe(this, Observer<ItemFull> { full ->
                item = full
                logic()
            })
        }
    }

    /**
     * Keeps the attributes whose type value matches any of the given types; a null item or a null
     * attribute list gives an empty list.
     */
    @Deprecated("opakuje se v detailu")
    fun extractAttrs(item: ItemFull?, vararg types: AttributeType): List<Attribute> =
        item?.attributes?.filter { it.type in types.map { t: AttributeType -> t.value } } ?: emptyList()

    private fun showDialog() {
        activity?.let {
            val input = EditText(it)

            input.setHint(R.string.survey_enter_email)
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

            // The positive button dismisses the dialog even when the email is invalid, so after
            // the toast the user must reopen the dialog from the menu.
            AlertDialog.Builder(it)
                .setTitle(R.string.survey_sending_answers)
                .setView(input)
                .setPositiveButton(R.string.survey_send) { dialog, which ->
                    val email = input.text.toString()

                    if (isEmail(email)) {
                        sendResult(email)
                    } else {
                        val toast = Toast.makeText(
                            appContext,
                            R.string.survey_valid_email_or_login,
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                }
                .setNegativeButton("Zpět", null)
                .create()
                .show()
        }
    }

    /**
     * Returns without any feedback if the guid, end date, title or saved answers are missing; the
     * end date is formatted in the device's default locale.
     */
    private fun sendResult(email: String) {
        val guid = itemGuid ?: return
        val endDate = item?.endDate ?: return
        val date = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(endDate)
        val name = item?.title ?: return
        val answers = CityguidePrefs.getSurveyForGuid(guid) ?: return

        // ?questions[0]=Otázka1&answers[0]=Odpověď1&questions[1]=Otázka2&answers[1]=Odpověď2&....

        val queryMap = mutableMapOf<String, String>()

        // Example: saved answers {"Q1": "Yes", "Q2": "No"} give questions[0]=Q1, answers[0]=Yes,
        // questions[1]=Q2, answers[1]=No, in the map's iteration order.
        answers.entries.forEachIndexed { index, entry ->
            queryMap["questions[$index]"] = entry.key
            queryMap["answers[$index]"] = entry.value
        }

        // The response is observed with this fragment as lifecycle owner.
        CityguideClient.surveyInstance.sendSurvey(c.surveysUrl, email, name, queryMap, date, OneSignalUtils.getId())
            .observe(this, Observer<ApiResponse<String>> {
                when (it) {
                    is ApiSuccessResponse -> {
                        val toast = Toast.makeText(appContext, "Vaše odpovědi na anketu byly úspěšně odeslány.", Toast.LENGTH_SHORT)
                        toast.show()

                        afterSent()
                    }
                    is ApiErrorResponse -> {
                        // A 403 shows the server's own error message; every other code shows the
                        // generic connection message.
                        when (it.errorCode) {
                            403 -> {
                                val toast = Toast.makeText(appContext, it.errorMessage, Toast.LENGTH_SHORT)
                                toast.show()
                            }
                            else -> {
                                val toast = Toast.makeText(appContext, "Došlo k chybě. Překontrolujte připojení k Internetu a zkuste znovu odeslat později.", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                    }
                    else -> {
                        // Any other response type gets the same generic message.
                        val toast = Toast.makeText(appContext, "Došlo k chybě. Překontrolujte připojení k Internetu a zkuste znovu odeslat později.", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }

            })
    }

    /**
     * Marking the survey as sent stops the menu action from opening the dialog again; the screen
     * is then closed through the back action.
     */
    private fun afterSent() {
        itemGuid?.let {
            CityguidePrefs.addSendedSurvayForGuid(it)
            CityguidePrefs.itemOpened(it)
        }
        activity?.onBackPressed()
    }

    fun isEmail(email: String): Boolean {
        // Needs at least one character before and after the @: "a@b" passes, while "@b" and "a@"
        // fail.
        return email.isNotEmpty() && Regex(".+@.+(\\..+)*").matches(email)
    }
}
