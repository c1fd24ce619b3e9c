/*
 * When invoked, starts the intent from IntentUtils.callPhoneNumber for the stored phone string,
 * using the application context.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext

/*

    * BUSINESS CARD CALL */

internal class BusinessCardCallAction(

    private val phone: String

): () -> Unit {

    override fun invoke() {

        appContext.startActivity(IntentUtils.callPhoneNumber(phone))

    }

}
