/*
 * A fallback screen whose only content is a red "ERROR" text widget, built into a fresh model on
 * each showData call.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

class ErrorFragment : BaseDynamicWidgetFragmentV2() {
    override fun showData() {
        val model = MyDynamicWidgetListModel()

        model.add(TextWidget().apply {
            text = "ERROR"
            textColorRes = R.color.rotherRed
        })

        // A null adapter means the update is skipped.
        w.adapter?.updateData(model)
    }

    companion object {
        fun newInstance(): ErrorFragment {
            return ErrorFragment()
        }
    }
}
