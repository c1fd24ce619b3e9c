/*
 * Receives new photo and thumbnail paths, or two nulls after deletion.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

interface IImagePickerDelegate {

    fun photoChanged(path: String?, thumbnailPath: String?)

}
