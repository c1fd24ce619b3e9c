/*
 * Image picker delegate for the add-photo slot. It appends a picked photo and its thumbnail to the
 * event's path lists, then runs the optional change callback.
 */
package cz.jalmevel.et_kutils.events

import cz.jalmevel.et_kutils.widgetBase.widgets.IImagePickerDelegate

class EventWidgetFactoryGetPickerWidgetsInlinedApplyLambda2(
    private val photoSelector: (pos: Int) -> Unit,
    private val imageWidgets: ArrayList<*>,
    private val event: Event,
    private val photoChanged: (() -> Unit)?,
    private val backroundColorRes: Int
) : IImagePickerDelegate {
    /**
     * Each non-null path is appended on its own, so a null thumbnail still lets the image path be
     * added; a null list skips the add.
     */
    override fun photoChanged(path: String?, thumbnailPath: String?) {
        path?.let {
            event.imagePaths?.add(it)
        }
        thumbnailPath?.let {
            event.thumbnailPaths?.add(it)
        }
        photoChanged?.invoke()
    }
}
