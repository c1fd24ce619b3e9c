/*
 * Click listener that forwards each click to a no-argument action carried as the second element of
 * the given pair.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda11( val contact: Contact,
 val pair: Pair<*,*>,
 val model: MyDynamicWidgetListModel,
 val fragment: DetailFragment,
 val item: ItemFull,
 val mainImage: AtomicReference<*>,
 val poiItems: List<*>?,
 ) : View.OnClickListener {
    /**
     * The unchecked cast expects pair.second to be a () -> Unit, and any other value fails with a
     * ClassCastException when the view is clicked.
     */
    override fun onClick(v: View?) {
        // The second part of the pair is the action to run
        (pair.second as  () -> Unit)()
    }
}
