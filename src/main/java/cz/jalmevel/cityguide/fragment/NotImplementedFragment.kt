/*
 * Shows a placeholder screen for a function not yet available on Android. onCreate sets the
 * section title, and prepareNavigation shows the toolbar with that title and turns bottom
 * navigation off. showData builds an image, a message and spacing into a widget model and hands it
 * to the adapter of w.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget

class NotImplementedFragment: SectionWidgetFragment() {

    companion object {
        fun newInstance(): NotImplementedFragment {
            return NotImplementedFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sectionTitle = "Neimplementováno"
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(0, sectionTitle, true)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun showData() {
        val model = MyDynamicWidgetListModel()
        // On a 1080 px wide display the height is 162 * 3.375 = 546.75, which is truncated to 546
        // px.
        val width = DisplayUtils.getDisplayWidthPx().toFloat()
        // Image height is 162/320 of the display width
        val height = (162 * (width / 320)).toInt()
        val imageWidget = W.imageWidget().apply {
            drawableRes = R.drawable.not_implemented
            scaleType = ImageView.ScaleType.FIT_CENTER
            heightPx = height
        }

        with(model) {
            add(imageWidget)
            add(SpaceWidget().apply { heightPx = getDp(8) })
            add(W.detailHeaderWidget("Omlouváme se, ale tato funkce není zatím implementována pro Android."))
            add(SpaceWidget().apply { heightPx = getDp(8) })
        }
        // If w has no adapter yet, the safe call skips the update and nothing is shown.
        w.adapter?.updateData(model)
    }
}
