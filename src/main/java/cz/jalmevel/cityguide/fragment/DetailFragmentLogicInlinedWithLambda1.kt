/*
 * Click listener that asks CityguideDateUtils for an add-to-calendar intent built from the item
 * and the given date, then starts that intent from the fragment.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.cityguide.utils.CityguideDateUtils
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda1( val date: Date,
 val model: MyDynamicWidgetListModel,
 val fragment: DetailFragment,
 val item: ItemFull,
 val mainImage: AtomicReference<*>,
 val poiItems: List<*>?,
 ) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = CityguideDateUtils.addToCalIntent(item, date)
        // addToCalIntent may return null, and then the click does nothing instead of starting an
        // activity.
        if (intent != null) {
            fragment.startActivity(intent)
        }

    }
}
