/*
 * Forwards each click to the supplied function and ignores the view argument, so one listener can
 * serve any view.
 */
package cz.jalmevel.et_kutils.defects

import android.view.View

internal class DefectWidgetFactoryGetNoDefectsWidgetInlinedApplyLambda1(private val text: String?,
                             private val iconRes: Int?,
                             val function: () -> Unit,
                             private val backroundColorRes: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        function()
    }

}
