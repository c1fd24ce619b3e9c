/*
 * Binds an editable text field with hint, error, optional validator and side button into a
 * dynamic-widget view holder. The widget's fields hold the state, and bind copies them onto the
 * views. It then attaches a TextWatcher that writes each edit back into textValue and error, runs
 * validator, shows the message on textInputLayout, and reports the text and its validity to
 * textChangedDelegate. Because the state lives on the widget, a later rebind restores the typed
 * text and the last error.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.visible
import kotlinx.android.synthetic.main.widget_edit_text.view.*

class EditTextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override fun getViewLayoutId() = R.layout.widget_edit_text

    var isEditable: Boolean = true
    var hint: String? = null
    var error: String? = null
    var textValue: String? = null
    var colorStateList: ColorStateList? = null
    // Returns an error message for the given text. A null or blank return counts as valid.
    var validator: ((String) -> String?)? = null
    var inputTypeEditText: Int? = null
    var imeOptionsEditText: Int? = null
    var textChangedDelegate: IEditTextDelegate? = null

    var isClickable = false

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.run {

            colorStateList?.let {
                textInputEditText.setTextColor(it)
            }

            val textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        textValue = it.toString()

                        // For example, if the validator returns "Required", then valid is false
                        // and error is "Required". If it returns null, or whitespace only, then
                        // valid is true and error becomes "", which clears the layout's message.
                        val validationError = validator?.invoke(textValue!!)
                        val valid = validationError.isNullOrBlank()
                        error = validationError.orEmpty()
                        textInputLayout.error = error
                        textChangedDelegate?.afterTextChanged(textValue!!, valid)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
            textInputEditText.apply {
                clearTextChangedListeners()
                // setText runs before this bind's watcher is attached, so restoring textValue does
                // not call the validator or the delegate through it.
                setText(textValue)
                inputTypeEditText?.also { inputType = it }
                imeOptionsEditText?.also { imeOptions = it }
                setTextChangedListener(textWatcher)
            }
            textInputLayout.isEnabled = isEditable
            textInputLayout.hint = hint
            textInputLayout.error = error
            button.visible(isClickable)
            // The inherited onClickListener is attached only when isClickable is true. Otherwise
            // the button's listener is cleared.
            button.setOnClickListener(if (isClickable) onClickListener else null)
        }
    }
}
