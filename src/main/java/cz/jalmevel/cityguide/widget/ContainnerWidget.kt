/*
 * Builds a tabbed pager from containerTypes, with one page and one custom tab per type. Each page
 * is a padded TextView showing the type's HTML text in its colors. Each tab is inflated from a
 * layout and given the type's name, icon and a top-rounded background in the same color. Tabs are
 * created by setupWithViewPager, and custom views are then assigned by index, so the i-th tab view
 * pairs with the i-th page. A selected tab has a zero top margin and every other tab a 20dp one,
 * which makes the active tab sit higher than the rest.
 */
package cz.jalmevel.cityguide.widget

import android.app.Activity
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.tabs.TabLayout

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.ContainerType
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.layout_container_tab.view.*
import kotlinx.android.synthetic.main.widget_container.view.*

class ContainnerWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    // When null, bind produces an empty pager and no tabs.
    var containerTypes: ArrayList<ContainerType>? = null

    override fun getViewLayoutId() = R.layout.widget_container

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView
        val myViews = ArrayList<View>()
        val myTabsViews = ArrayList<View>()
        containerTypes?.let { types ->
            for (type in types) {
                val textView = TextView(view.context)
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                textView.layoutParams = layoutParams
                // The type's text is parsed as HTML, so markup in it is rendered rather than shown
                // literally.
                textView.text = Html.fromHtml(type.getText())
                textView.setPadding(getDp(8), getDp(8), getDp(8), getDp(8))
                textView.setBackgroundColor(type.getColor())
                textView.setTextColor(type.getTextColor())
                myViews.add(textView)

                // The tab view is inflated only when the context is an Activity. Otherwise event
                // is null and every following tab step for this type is skipped.
                val event = (view.context as? Activity)?.layoutInflater?.inflate(R.layout.layout_container_tab, null)
                event?.findViewById<TextView>(R.id.titleTextView)?.text = type.getName()
                event?.titleTextView?.setTextColor(type.getTextColor())
                event?.iconImageView?.setImageDrawable(type.getIcon())
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Inflating with a null parent leaves the view without layout params, so they are
                // set here.
                event?.layoutParams = params
                event?.let { setTabBackground(it.contentLinearLayout, type.getColor()) }
                event?.let { myTabsViews.add(it) }
            }
        }

        val adapter = WizardPagerAdapter(myViews)
        view.viewPager.adapter = adapter
        view.viewPager.swipeEnabled = true
        view.viewPager.countBiggestContent = true
        // The limit equals the page count, so every page stays created when it is not visible.
        view.viewPager.offscreenPageLimit = myViews.size
        // This creates one tab per adapter page. The custom views are attached to those tabs in
        // the loop below.
        view.tabLayout.setupWithViewPager(view.viewPager)

        view.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            // Pushes a tab down by 20dp when it loses selection, but only if its view uses
            // MarginLayoutParams.
            override fun onTabUnselected(p0: TabLayout.Tab?) {
                val params = if (p0 != null && p0.view != null)
                    p0.view.layoutParams as? ViewGroup.MarginLayoutParams
                else null
                params?.topMargin = getDp(20)
                if (p0 != null && p0.view != null)
                    p0.view.layoutParams = params
            }

            // Removes the top margin so the selected tab rises to the top edge.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                val params = if (p0 != null && p0.view != null)
                    p0.view.layoutParams as? ViewGroup.MarginLayoutParams
                else null
                params?.topMargin = getDp(0)
                if (p0 != null && p0.view != null)
                    p0.view.layoutParams = params
            }
        })

        // Tab 0 keeps its default margin because it is selected at the end. Every later tab starts
        // lowered by 20dp, matching the unselected state.
        for (i in 0 until view.tabLayout.tabCount) {
            view.tabLayout.getTabAt(i)?.customView = myTabsViews[i]
            if (i > 0) {
                val params = if (view.tabLayout.getTabAt(i) != null && view.tabLayout.getTabAt(i)?.view != null)
                    view.tabLayout.getTabAt(i)?.view?.layoutParams as? ViewGroup.MarginLayoutParams
                else null
                params?.topMargin = getDp(20)
                if (view.tabLayout != null && view.tabLayout.getTabAt(i) != null && view.tabLayout.getTabAt(i)!!.view != null)
                    view.tabLayout.getTabAt(i)?.view?.layoutParams = params
            }

        }

        // Makes the first tab the active one, consistent with the margins set in the loop above.
        view.tabLayout?.selectTab(view.tabLayout.getTabAt(0))
    }

    fun setTabBackground(view: View, color: Int) {
        // rounded top corners, square bottom corners
        val radius = getDp(10f)
        // The eight values are x/y radius pairs, clockwise from top-left. Indices 0–3 are the two
        // top corners and 4–7 the two bottom corners.
        val outerRadii = FloatArray(8)
        outerRadii[0] = radius
        outerRadii[1] = radius
        outerRadii[2] = radius
        outerRadii[3] = radius
        outerRadii[4] = 0f
        outerRadii[5] = 0f
        outerRadii[6] = 0f
        outerRadii[7] = 0f

        // Null inset and inner radii give a solid filled shape with no hole.
        val maskDrawable = RoundRectShape(outerRadii, null, null)
        val myDrawable = ShapeDrawable(maskDrawable)
        // Uses the same color as the page background, so each tab visually joins its page.
        myDrawable.paint.color = color
        view.background = myDrawable

    }

}
