/*
 * Shows debug logs as a scrolling list of text lines, with a picker to choose which log file to
 * view. showData builds one model with the picker and the lines of the first log type. Choosing
 * another type, or clearing a log from the menu, rebuilds the lines in that same model through
 * showWidgetsForLogType.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.DebugLogManager
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

class LoggerFragment : BaseDynamicWidgetFragmentV2()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sectionTitle = "Debug Logger"
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Finds the log type whose filename equals the current picker selection, clears that log,
        // and redraws the now-empty list. selector must already be set by showData before this
        // action runs.
        createCapitalTextMenuItem("Vy\u010distit") {
            DebugLogManager.Type.values().first { it.filename == selector.selectedItem }.let {
                DebugLogManager.clearLog(it)
                w.adapter?.model?.let { model ->
                    showWidgetsForLogType(
                        it.filename, model
                    )
                }
            }
        }
    }

    lateinit var selector: TextPickerWidget<String, String>

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(title = sectionTitle, showBack = true)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    fun showWidgetsForLogType(
        filename: String,
        model: MyDynamicWidgetListModel
    ) {
        DebugLogManager.readLogs(filename).also {
            // Removes every TextWidget before adding new ones, so lines from the previously shown
            // log do not pile up. Other widgets stay in the model.
            model.removeAll { item -> item is TextWidget }
            for(item in it) {
                TextWidget().also {
                    it.text = item
                    model.add(it)
                }
            }
            w.adapter?.updateData(model)
        }
    }

    override fun showData() {
        // The onSelected lambda captures this model, so later selections edit the same instance
        // the adapter shows.
        var model = MyDynamicWidgetListModel()
        DebugLogManager.Type.values().let {
            // Each type's filename is used as both key and label. For example, a type with
            // filename "x.log" becomes the entry "x.log" to "x.log".
            it.map { type ->
                type.filename to type.filename
            }
        }.run {
            selector = TextPickerWidget<String, String>().apply {
                title = "Log Type"
                paddingTopPx = getDp(2)
                paddingLeftPx = getDp(8)
                paddingRightPx = getDp(8)
                paddingBottomPx = getDp(2)
                onSelected = {
                    showWidgetsForLogType(
                        it, model
                    )
                }
                texts = this@run.toMap()
                // Starts on the first type, and the list below is filled for that same type.
                selectedItem = this@run.first().first
            }
            model.add(selector)
            showWidgetsForLogType(this@run.first().first, model)
            w.adapter?.updateData(model)
        }
    }
}
