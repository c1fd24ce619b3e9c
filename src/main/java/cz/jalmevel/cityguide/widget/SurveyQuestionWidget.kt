/*
 * Renders one survey question as a collapsible list of radio-button answers and keeps the chosen
 * answer per item in CityguidePrefs. Each bind reads the stored answer for itemGuid, keyed by the
 * question text, then rebuilds the answer buttons and checks the one equal to selectedAnswer.
 * Checking a button writes that answer back to prefs, but only while itemGuid is set. The expanded
 * flag sets the first visibility and arrow icon without animation, and tapping the title flips it
 * and animates the group with expand or collapse.
 */
package cz.jalmevel.cityguide.widget

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.widget.CompoundButtonCompat
import cz.jalmevel.cityguide.QuestionWithAnswers
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_survey_question.view.*

class SurveyQuestionWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var expanded: Boolean = false
    var questionWitAnswers: QuestionWithAnswers? = null
    var tintColor: Int? = null
    var itemGuid: Long? = null
    var selectedAnswer: String? = null
    var isEnable = true

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder.itemView) {
            // With no itemGuid, selectedAnswer keeps its earlier value; with one, it is replaced
            // by the stored lookup, which may be null.
            itemGuid?.let {
                selectedAnswer = CityguidePrefs.getSurveyForGuid(it)?.get(questionWitAnswers?.question)
            }
            titleTextView.text = questionWitAnswers?.question
            tintColor?.let {
                titleTextView.setTextColor(it)
            }

            // Bound views are reused, so old buttons must be removed or answers would pile up on
            // every rebind.
            itemsRadioGroup.removeAllViews()

            // The order matters: index 0 (unchecked) pairs with colors[0], index 1 (checked) with
            // colors[1].
            val thumbStates = arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
            )

            // Enabled with a tint gives gray when unchecked and the tint when checked; enabled
            // without a tint gives null, so the button keeps its default tint; disabled gives gray
            // in both states.
            val colors: IntArray? = if (isEnable) {
                tintColor?.let {
                    intArrayOf(appContext.getETColor(R.color.gray_darker),
                            it)
                }
            } else {
                intArrayOf(appContext.getETColor(
                        R.color.gray_darker),
                        appContext.getETColor(
                                R.color.gray_darker))
            }

            val colorStates = colors?.let { ColorStateList(thumbStates, it) }

            questionWitAnswers?.answers?.forEach { answerVariant ->
                val v =
                        RadioButton(itemsRadioGroup.context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            CompoundButtonCompat.setButtonTintList(this,
                                    colorStates
                            )
                            text = answerVariant
                            isEnabled = isEnable
                            // Only the button becoming checked acts; uncheck events are ignored,
                            // so the last checked answer is what gets stored.
                            setOnCheckedChangeListener { b, isChecked ->
                                if (isChecked) {
                                    itemGuid?.let {
                                        selectedAnswer = b?.text.toString()

                                        CityguidePrefs.addSurvayForGuid(it,
                                                questionWitAnswers?.question ?: "",
                                                b.text.toString()
                                        )
                                    }
                                }
                            }
                        }

                itemsRadioGroup.addView(v)
                // The listener is already attached, so checking the stored answer here also fires
                // it and writes the same answer back to prefs.
                v.isChecked = answerVariant == selectedAnswer
            }

            // The first state is applied instantly; only taps on the title animate.
            if (expanded) {
                // The up arrow takes the tint, the down arrow is left untinted.
                arrowImageView.setImageDrawable(getETDrawable(appContext,
                        R.drawable.ic_arrow_up,
                        tintColor
                ))
                itemsRadioGroup.visibility = View.VISIBLE
            } else {
                arrowImageView.setImageDrawable(getETDrawable(appContext,
                        R.drawable.ic_arrow_down
                ))
                itemsRadioGroup.visibility = View.GONE
            }

            titleLinearLayout.setOnClickListener {
                // The flag lives on the widget, so a later rebind shows the same open or closed
                // state.
                expanded = !expanded

                if (expanded) {
                    arrowImageView.setImageDrawable(getETDrawable(appContext,
                            R.drawable.ic_arrow_up,
                            tintColor
                    ))

                    itemsRadioGroup.expand()
                } else {
                    arrowImageView.setImageDrawable(getETDrawable(appContext,
                            R.drawable.ic_arrow_down
                    ))

                    itemsRadioGroup.collapse()
                }
            }
        }
    }

    override fun getViewLayoutId() = R.layout.widget_survey_question
}
