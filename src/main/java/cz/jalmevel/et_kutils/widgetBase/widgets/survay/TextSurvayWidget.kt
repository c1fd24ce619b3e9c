/*
 * A survey question answered by typing free text into an EditText. The answer lives in the widget
 * rather than the view, so a recycled view is refilled from it on each bind. Tapping the title row
 * expands or collapses the input.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets.survay

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * Survey question answered by free text (SurveyJS "text").
 */
class TextSurvayWidget(index: Int) : SurvayBaseWidget(index) {

    var answer: String = ""

    override fun getViewLayoutId() = R.layout.widget_text_survay

    /**
     * The stored result is taken as the answer text unchanged.
     */
    override fun setResult(json: String) {
        answer = json
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bind(holder)
        with(holder.itemView) {
            val editText = findViewById<EditText>(R.id.answerEditText)
            // The watcher of the widget last bound to this recycled view is removed first;
            // otherwise setText and later typing would also write into that other widget's answer.
            editText.tag?.let { editText.removeTextChangedListener(it as TextWatcher) }
            // The text is set before the new watcher is attached, so restoring it does not fire
            // afterTextChanged.
            editText.setText(answer)
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    answer = s?.toString() ?: ""
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            editText.addTextChangedListener(watcher)
            editText.tag = watcher
            // Visibility follows expanded on every bind, since a recycled view may still show
            // another question's state.
            editText.visibility = if (expanded) View.VISIBLE else View.GONE
            findViewById<View>(R.id.titleLinearLayout).setOnClickListener {
                expanded = !expanded
                if (expanded) editText.expand() else editText.collapse()
            }
        }
    }
}
