/*
 * Image picker delegate for an existing photo slot. It replaces or removes the event's image and
 * thumbnail entries at its fixed index, then notifies the optional change callback.
 */
package cz.jalmevel.et_kutils.events

import cz.jalmevel.et_kutils.widgetBase.widgets.IImagePickerDelegate

/**
 * Image picker delegate that writes the picked paths into the event photo path collections at the given index
 */
class EventWidgetFactoryGetPickerWidgetsInlinedForEachIndexedLambda2(
    private val index: Int,
    private val item: String,
    private val imageWidgets: ArrayList<*>,
    private val photoSelector: (pos: Int) -> Unit,
    private val event: Event,
    private val photoChanged: (() -> Unit)?,
    private val backroundColorRes: Int
) : IImagePickerDelegate {

    override fun photoChanged(path: String?, thumbnailPath: String?) {
        path?.let {
            // set returns the element it replaced; if that was null, the new entry is removed
            // again and later entries shift down by one.
            if(event.imagePaths?.set(index, it) == null)
                event.imagePaths!!.removeAt(index)
        } ?:
            event.imagePaths!!.removeAt(index)

        // Thumbnails follow the same rules, independently of the image path.
        thumbnailPath?.let {
            if(event.thumbnailPaths?.set(index, it) == null)
                event.thumbnailPaths!!.removeAt(index)
        } ?:
            event.thumbnailPaths!!.removeAt(index)

        photoChanged?.invoke()
    }
}
