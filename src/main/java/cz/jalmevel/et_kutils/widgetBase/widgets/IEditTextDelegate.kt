/*
 * Receives the edited text and whether the widget's validator accepted it.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

interface IEditTextDelegate {
    fun afterTextChanged(textNew: String, valid: Boolean)
}
