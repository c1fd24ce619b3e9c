/*
 * Takes picker results, copies the full image path and the thumbnail path onto the defect, then
 * runs the optional send check so that it sees the new paths.
 */
package cz.jalmevel.et_kutils.defects

import cz.jalmevel.et_kutils.widgetBase.widgets.IImagePickerDelegate

class DefectWidgetFactoryGetPickerWidgetInlinedApplyLambda2 internal constructor(private val defect: Defect,
                     private val photoSelector: () -> Unit,
                     private val checkSendEnabled: (() -> Unit)?,
                     private val backroundColorRes: Int): IImagePickerDelegate {

    override fun photoChanged(path: String?, thumbnailPath: String?) {
        defect.imagePath = path
        defect.thumbnailPath = thumbnailPath
        checkSendEnabled?.invoke()
    }
}
