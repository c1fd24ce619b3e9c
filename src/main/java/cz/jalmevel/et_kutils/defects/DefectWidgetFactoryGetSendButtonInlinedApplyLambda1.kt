/*
 * Runs the supplied send action on each click of the view it is attached to.
 */
package cz.jalmevel.et_kutils.defects

import android.view.View

internal class DefectWidgetFactoryGetSendButtonInlinedApplyLambda1(private val send: () -> Unit, private val backroundColorRes: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        send()
    }
}
