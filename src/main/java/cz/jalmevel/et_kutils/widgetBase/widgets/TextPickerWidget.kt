package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cz.jalmevel.et_kutils.R

/**
 * Titled picker row: shows the text of the selected key of [texts]; a tap offers all the texts in a dialog and the
 * chosen key goes to [onSelected].
 * @param K key type, @param V type of the shown texts
 */
open class TextPickerWidget<K, V> : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var title: String = ""
    var texts: Map<K, V> = mapOf()
    var onSelected: ((K) -> Unit)? = null
    /** selected key (a key of [texts], or the index of the entry) */
    var selectedItem: K? = null
    var hidden: Boolean = false

    override fun getViewLayoutId() = R.layout.widget_text_picker

    /** key of the selected entry: [selectedItem] itself, or the key at the index it names */
    fun selectedKey(): K? = selectedItem?.let { sel ->
        if (texts.containsKey(sel)) sel else sel.toString().toIntOrNull()?.let { texts.keys.elementAtOrNull(it) }
    }

    override fun bind(holder: DynamicViewHolder) {
        val view = holder.itemView
        view.visibility = if (hidden) View.GONE else View.VISIBLE
        // A zero height as well as GONE, so a hidden row takes no space in the list.
        view.layoutParams?.height = if (hidden) 0 else ViewGroup.LayoutParams.WRAP_CONTENT

        view.findViewById<TextView>(R.id.titleTextView).text = title
        val valueTextView = view.findViewById<TextView>(R.id.valueTextView)
        // Shows the text of selectedKey(): with keys "a", "b", "c", a selectedItem of "1" that is
        // not itself a key picks "b".
        valueTextView.text = selectedKey()?.let { texts[it]?.toString() } ?: ""
        valueTextView.hint = view.context.getString(R.string.kwidgets_pick)
        valueTextView.setOnClickListener {
            // Keys are listed in map iteration order, the same order the index lookup in
            // selectedKey uses.
            val keys = texts.keys.toList()
            AlertDialog.Builder(view.context)
                .setTitle(title)
                .setItems(keys.map { texts[it].toString() }.toTypedArray()) { _, which ->
                    selectedItem = keys[which]
                    valueTextView.text = texts[keys[which]].toString()
                    onSelected?.invoke(keys[which])
                }
                .show()
        }
    }
}
