/*
 * Each click only calls photoSelector; the send check runs later in
 * DefectWidgetFactoryGetPickerWidgetInlinedApplyLambda2, once a photo changes.
 */
package cz.jalmevel.et_kutils.defects

import android.view.View

internal class DefectWidgetFactoryGetPickerWidgetInlinedApplyLambda1(private val defect: Defect,
                          private val photoSelector: () -> Unit,
                          private val checkSendEnabled: (() -> Unit)?,
                          private val backroundColorRes: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        photoSelector()
    }

}
