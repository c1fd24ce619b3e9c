/*
 * Click listener that runs the supplied function on each click, whichever view was clicked.
 */
package cz.jalmevel.et_kutils.defects

import android.view.View

internal class DefectWidgetFactoryGetDefectListWidgetInlinedApplyLambda1(private val defect: Defect,
                                       private val backroundColorRes: Int,
                                       val function: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        function()
    }
}
