/*
 * Action that opens an attribute's URL in a browser tab colored with the primary color resolved
 * through thisApply. The URL is made absolute first when configured to do so.
 */
package cz.jalmevel.cityguide.fragment

import androidx.appcompat.app.AlertDialog
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.utils.absolutizeUrlIfConfigured
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.notBlank
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda7( val attr: Attribute,
 val thisApply: List<*>,
 val model: MyDynamicWidgetListModel,
 val fragment: DetailFragment,
 val item: ItemFull,
 val mainImage: AtomicReference<*>,
 val poiItems: List<*>?,
) : () -> Unit {
    override fun invoke() {
        // The ?. chain means a null from notBlank skips absolutizing and leaves url null, which
        // sends control to the no-URL branch.
        val url = attr.url.notBlank()?.absolutizeUrlIfConfigured()
        if (DevPrefs.isDevOrDebug()) {
        }
        if (url != null) {
            ChromeTabUtils.launch(url, thisApply.etColor(R.color.primaryEtColor))
        } else if (DevPrefs.isDevOrDebug()) {
            AlertDialog.Builder(fragment.activity!!, R.style.FilterDialogTheme)
                .setMessage("Atribut nema URL")
                .create().show()
        }

    }
}
