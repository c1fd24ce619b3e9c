/*
 * When invoked, starts the intent from IntentUtils.sendEmail for the stored address string, using
 * the application context.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext

/*

    * BUSINESS CARD EMAIL */

internal class BusinessCardEmailAction(

    private val email: String

): () -> Unit {

    override fun invoke() {

        appContext.startActivity(IntentUtils.sendEmail(email))

    }

}
