/*
 * Pages a fixed list of prebuilt views: each page adds the view at its index to the container and
 * removes it when destroyed. Because the view itself is the page key, isViewFromObject compares by
 * identity.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class WizardPagerAdapter(val views: List<View>) : PagerAdapter() {

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        collection.addView(views[position])
        return views[position]
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
