package cz.jalmevel.et_kutils.events

import android.view.View

/**
 * onClick listener on picker widget that calls the photo selector with the widget index
 */
internal class EventWidgetFactoryGetPickerWidgetsInlinedForEachIndexedLambda1(
    private val index: Int,
    private val item: String,
    private val imageWidgets: ArrayList<*>,
    private val photoSelector: (pos: Int) -> Unit,
    private val event: Event,
    private val photoChanged: (() -> Unit)?,
        private val backroundColorRes: Int
) : View.OnClickListener {
    /**
     * The index is fixed when the listener is built, so it does not follow later changes to the
     * list.
     */
    override fun onClick(p0: View?) {
        photoSelector(index)
    }
}
