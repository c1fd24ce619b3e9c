/*
 * No-argument action that opens the contact's value as a URL in a browser tab tinted with the
 * fragment's section color.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda10( val contact: Contact,
 val model: MyDynamicWidgetListModel,
 val fragment: DetailFragment,
 val item: ItemFull,
 val mainImage: AtomicReference<*>,
 val poiItems: List<*>?,
 ) : () -> Unit {
    override fun invoke() {
        // Requires contact.value to be set and the fragment to be attached to an activity, because
        // both are forced with !! and throw otherwise.
        ChromeTabUtils.launch(contact.value!!, fragment.sectionColor, fragment.activity!!)
    }
}
