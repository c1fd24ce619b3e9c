package cz.jalmevel.et_kutils.widgetBase.widgets

import android.text.TextWatcher
import android.widget.EditText
import cz.jalmevel.et_kutils.R

/**
 * Keeps [watcher] as the one text watcher the widgets set on this EditText: a rebind replaces the previous one.
 */
fun EditText.setTextChangedListener(watcher: TextWatcher) {
    clearTextChangedListeners()
    addTextChangedListener(watcher)
    // The tag keeps the watcher so the next call can remove it; watchers added elsewhere are kept.
    setTag(R.id.kwidgets_text_watcher, watcher)
}

/** Removes the text watcher set by [setTextChangedListener]. */
fun EditText.clearTextChangedListeners() {
    (getTag(R.id.kwidgets_text_watcher) as? TextWatcher)?.let { removeTextChangedListener(it) }
    setTag(R.id.kwidgets_text_watcher, null)
}
