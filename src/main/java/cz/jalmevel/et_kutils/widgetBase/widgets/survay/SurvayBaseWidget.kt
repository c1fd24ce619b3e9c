/*
 * Shared base for the survey widgets. It passes the index to MyDynamicWidget as both the numeric
 * and the string id, and holds the expanded flag and the Element that subclasses read. Its bind
 * fills the title, and subclasses call it first.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets.survay

import android.text.Html
import android.widget.TextView
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.model.Element
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

abstract class SurvayBaseWidget(index: Int) :
    MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(index.toLong(), "$index") {

    /**
     * Starts false, so every widget starts collapsed until its title is tapped.
     */
    var expanded: Boolean = false

    /**
     * Should be set before bind. If it is null, the title is blank and no choices are built.
     */
    var element: Element? = null

    abstract fun setResult(json: String)


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder.itemView.findViewById<TextView>(R.id.titleTextView)) {
            // A null part becomes empty. For example, name "Age" with comment "in years" gives
            // "<b>Age</b> in years".
            val string = "<b>${element?.name ?: ""}</b> ${element?.commentText ?: ""}"
            // The two-argument fromHtml exists only from API 24; older devices use the
            // one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                text = Html.fromHtml(
                    string,
                    Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                text = android.text.Html.fromHtml(string)
            }
        }
    }
}
