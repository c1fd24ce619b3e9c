package cz.jalmevel.et_kutils.events

import android.view.View

/**
 * onClick listener on pick add photo widget button
 */
internal class EventWidgetFactoryGetPickerWidgetsInlinedApplyLambda1(
    private val photoSelector: (pos: Int) -> Unit,
    private val imageWidgets: ArrayList<*>,
    private val event: Event,
    private val photoChanged: (() -> Unit)?,
    private val backroundColorRes: Int
) : View.OnClickListener {
    /**
     * With three widgets the selector gets index 2, the add slot at the end; an empty list would
     * pass -1.
     */
    override fun onClick(p0: View?) {
        // call the selector with the index of the last widget
        photoSelector(imageWidgets.size - 1)
    }
}
