/*
 * Builds a detail screen for one Item that is passed in through the fragment arguments.
 * newInstance stores the Item serialized under BUNDLE_ITEM. showData reads it back and fills a
 * fresh widget model with a large title, a separator, the body text and a button that opens the
 * item's URL in a browser. It then hands the model to the adapter. If the argument is missing or
 * is not an Item, the model stays empty and an empty list is shown.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.cityguide.widget.BasicButtonWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

class MHDDetailFragment : BaseDynamicWidgetFragmentV2() {

    companion object {
        const val BUNDLE_ITEM = "BUNDLE_ITEM"

        fun newInstance(item: Item): MHDDetailFragment {
            return MHDDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_ITEM, item)
                }
            }
        }
    }

    /**
     * No navigation is set up for this screen.
     */
    override fun prepareNavigation(activity: FragmentActivity) { }

    override fun showData() {
        // The safe cast gives null both when the key is absent and when it holds another type.
        val item = arguments?.getSerializable(BUNDLE_ITEM) as? Item

        val model = MyDynamicWidgetListModel()


        if (item != null) {
            /* Name */
            model.add(
                TextWidget().apply {
                    // A null title or text is shown as an empty string rather than hidden.
                    text = item.title ?: ""
                    textSizePx = getDp(22f)
                }
            )

            model.add(W.separatorWidget())

            model.add(
                TextWidget().apply {
                    text = item.text ?: ""
                }
            )

            /* URL */
            model.add(
                BasicButtonWidget().apply {
                    title = "Online detail"
                    textColor = appContext.getETColor(R.color.colorAccent)
                    // Clicking does nothing when the item has no URL, or when the fragment is
                    // detached and context is null.
                    onClickListener = View.OnClickListener {
                        item.url?.let { url ->
                            context?.startActivity(IntentUtils.browseURL(url))
                        }
                    }
                }
            )
        }

        // When the adapter is null, the built model is dropped and nothing is shown.
        w.adapter?.updateData(model)
    }
}
