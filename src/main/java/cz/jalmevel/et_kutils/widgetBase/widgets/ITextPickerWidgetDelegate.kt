package cz.jalmevel.et_kutils.widgetBase.widgets

/**
 * @param T type of the model
 */
interface ITextPickerWidgetDelegate<T> {

    fun changed(key: T)
    /**
     * The default does nothing, so implementers override it only when picker clicks matter.
     */
    fun clickedPicker(key: T) {

    }
}
