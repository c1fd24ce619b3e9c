/*
 * Shows the about screen as a list of widgets. onCreate sets the section title. prepareNavigation
 * shows a toolbar with that title and a back arrow, and turns bottom navigation off. showData
 * builds the logo, header and linked text widgets and hands them to the adapter in one update.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget

class AboutFragment : SectionWidgetFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sectionTitle = getString(R.string.about_application)
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(title = sectionTitle, showBack = true)

        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun showData() {
        val data = MyDynamicWidgetListModel()

        val drawableRes = R.drawable.about_logo
        val ratio = 0.5f
        val dividedBy = 320
        // Scales the logo height with screen width as 0.5 × (width / 320) × 324, so a 1080 px wide
        // screen gives 0.5 × 3.375 × 324 = 546.75, truncated to 546 px.
        val height = (ratio * (DisplayUtils.getDisplayWidthPx().toFloat() / dividedBy) * 324).toInt()

        // aplikacni logo
        data.add(W.imageWidget()
            .apply {
                this.drawableRes = drawableRes
                this.scaleType = ImageView.ScaleType.FIT_CENTER
                this.heightPx = height
            }
        )

        data.add(SpaceWidget().apply { heightPx = getDp(8) })
        data.add(W.detailHeaderWidget(getString(R.string.about_title)))
        data.add(SpaceWidget().apply { heightPx = getDp(8) })
        data.add(W.textWidgetWithChromeTab(getString(R.string.about_text)).apply {
            this.linkColor = appContext.getETColor(R.color.primaryEtColor)
        })

        // When the adapter is null the built list is dropped and nothing is shown.
        w.adapter?.updateData(data)
    }
}
