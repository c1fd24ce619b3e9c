/*
 * When invoked, opens the stored web address through ChromeTabUtils.launch, passing the
 * primaryEtColor resource as resolved by the item view's etColor helper.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.etColor

/*

    * BUSINESS CARD NAVIGATE WEB */

internal class BusinessCardWebAction(

    private val web: String,
    private val itemView: View,
    private val widget: BusinessCardWidget

): () -> Unit {

    override fun invoke() {

        ChromeTabUtils.launch(web, itemView.etColor(R.color.primaryEtColor))

    }

}
