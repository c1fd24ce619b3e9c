/*
 * A search bar widget whose bind wires up an edit field. Tapping the container, or calling
 * simulateClick, enables the field, focuses it and asks for the soft keyboard. Each edit passes
 * the full text to the onTextChanged callback and shows the cancel button only while that text is
 * not blank. Cancel and the keyboard's search action both hide the keyboard and drop focus, and
 * cancel also empties the text. simulateClick does nothing until bind has stored a holder.
 */
package cz.jalmevel.cityguide.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.setTextChangedListener

import kotlinx.android.synthetic.main.widget_search.view.*

class SearchWidget : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(321568L, "321568") {
    override fun getViewLayoutId() = R.layout.widget_search
    var onTextChanged: ((newText: String) -> Unit)? = null
    // Replaced on every bind, so simulateClick acts only on the most recently bound holder.
    var lastHolder: DynamicViewHolder? = null
    var cursorColor: Int? = null

    fun simulateClick() {
        lastHolder?.let {
            it.itemView?.let { itemView ->
                itemView.editSearch.isEnabled = true
                itemView.editSearch.requestFocus()
                showSoftKeyboard(itemView.editSearch)
            }
        }
    }

    override fun bind(holder: DynamicViewHolder) {
        lastHolder = holder
        val itemView = holder.itemView
        itemView.searchContainer.setOnClickListener {
            itemView.editSearch.isEnabled = true
            itemView.editSearch.requestFocus()
            showSoftKeyboard(itemView.editSearch)
        }

        // Sets the starting state from the text already present, since the watcher only fires on
        // later edits.
        itemView.btnCancel.visible(itemView.editSearch.text.toString().isNotBlank())
        itemView.btnCancel.setOnClickListener {
            itemView.editSearch.setText("")
            itemView.editSearch.hideKeyboardAndClearFocus()
        }
        itemView.editSearch.setCompoundDrawablesWithIntrinsicBounds(
            AppCompatResources.getDrawable(itemView.context, R.drawable.icon_search_2),
            null,
            null,
            null,
        )
        itemView.editSearch.setTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // A null s skips the callback but still hides cancel, because null?.isNotBlank()
                // == true is false.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let { text ->
                        onTextChanged?.invoke(text.toString())
                    }
                    itemView.btnCancel.visible(s?.isNotBlank() == true)
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            },
        )

        itemView.editSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                itemView.editSearch.hideKeyboardAndClearFocus()
                true
            } else {
                false
            }
        }
    }

    private fun View.hideKeyboardAndClearFocus() {
        ContextCompat.getSystemService(
            appContext,
            InputMethodManager::class.java,
        )?.hideSoftInputFromWindow(windowToken, 0)
        clearFocus()
    }

    fun showSoftKeyboard(view: View) {
        // The keyboard is requested only if the view actually took focus.
        if (view.requestFocus()) {
            ContextCompat.getSystemService(
                appContext,
                InputMethodManager::class.java,
            )?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
