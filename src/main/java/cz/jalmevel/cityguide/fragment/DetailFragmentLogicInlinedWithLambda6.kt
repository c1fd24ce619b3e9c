/*
 * Click listener that opens the detail screen of item and carries over the current fragment's
 * section color.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda6( val item: ItemFull,
 val model: MyDynamicWidgetListModel,
 val fragment: DetailFragment,
 val otherItem: ItemFull,
 val mainImage: AtomicReference<*>,
 val poiItems: List<*>?,
 ) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Runs only while the fragment is attached to an activity and has a navigator. The target
        // is item, the first constructor value, not otherItem.
        fragment.activity?.run {
            fragment.navigator?.navigateToDetail(item, sectionColor = fragment.sectionColor)
        }
    }
}
