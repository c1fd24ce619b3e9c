/*
 * Callback receiving a chosen image path and thumbnail path, either nullable.
 */
package cz.jalmevel.cityguide.widget

interface IImagePickerDelegate{
    fun photoChanged(path:String?,thumbnailPath:String?)
}
