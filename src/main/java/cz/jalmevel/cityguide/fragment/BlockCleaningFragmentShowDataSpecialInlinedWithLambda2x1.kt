/*
 * Click handler for a list row that passes its planned flag and the row's inner item to the
 * fragment's prepareWoker.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

internal class BlockCleaningFragmentShowDataSpecialInlinedWithLambda2x1(private val isPlanned: Boolean, private val item: ListItem, private val model: MyDynamicWidgetListModel, private val observer: BlockCleaningFragmentShowDataClosure2, private val listItems: List<*>, private val planneNotif: List<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A row whose inner item is null ignores clicks.
        item.item?.let { observer.fragment.prepareWoker(isPlanned, it) }
    }
}
