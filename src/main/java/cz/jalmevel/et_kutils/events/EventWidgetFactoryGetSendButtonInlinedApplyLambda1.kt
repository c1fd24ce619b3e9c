/*
 * Click listener for the send button: each click runs the supplied send callback once, whatever
 * view is passed.
 */
package cz.jalmevel.et_kutils.events

import android.view.View

/**
 * Send events
 */
internal class EventWidgetFactoryGetSendButtonInlinedApplyLambda1(
    private val send: () -> Unit,
    private val backroundColorRes: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        send()
    }
}
