/*
 * Opens an email intent addressed to a contact's value when invoked. The intent is started through
 * startSafe together with the owning fragment.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.startSafe
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda9(
    private val contact: Contact,
    private val m: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: AtomicReference<*>,
    private val poiItems: List<*>?
) : () -> Unit {
    override fun invoke() {
        // Unlike the phone action, this passes the value without a non-null assertion, so a null
        // value reaches sendEmail unchanged.
        m.startSafe(fragment, IntentUtils.sendEmail(contact.value))
    }
}
