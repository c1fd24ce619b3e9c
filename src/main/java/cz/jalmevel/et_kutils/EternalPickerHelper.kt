/*
 * setupGalleryPicker and setupCameraPicker must run before pickGallery and pickCamera, which
 * otherwise do nothing. pickCamera keeps the path of the file the camera writes to.
 * saveInstanceState and loadInstanceState carry that path across recreation.
 * handleOnActivityResult rebuilds a missing picker with the same callback and hands it the path
 * before submitting the result.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.core.ImagePickerImpl
import java.io.File

/**
 * Vyber fotky z galerie nebo z fotoaparatu (kbeanie multipicker) pro fragment; vysledek dostane [callback].
 * Pickery startuji pres fragment (vysledek prijde do jeho onActivityResult -> [handleOnActivityResult])
 * a fotoaparat dostava soubor pres FileProvider aplikace (`<package>.fileprovider`).
 */
class EternalPickerHelper(private val fragment: Fragment, private val callback: ImagePickerCallback) {

    /**
     * Null until setupGalleryPicker runs.
     */
    private var galleryPicker: FragmentImagePicker? = null
    private var cameraPicker: FragmentImagePicker? = null
    /**
     * Path returned by the last pickCamera call; it is given back to the picker before a camera
     * result is submitted.
     */
    private var cameraPath: String? = null

    fun setupGalleryPicker() {
        galleryPicker = FragmentImagePicker(fragment, Picker.PICK_IMAGE_DEVICE).apply { setImagePickerCallback(callback) }
    }

    fun pickGallery() {
        galleryPicker?.pickImage()
    }

    fun setupCameraPicker() {
        cameraPicker = FragmentImagePicker(fragment, Picker.PICK_IMAGE_CAMERA).apply { setImagePickerCallback(callback) }
    }

    fun pickCamera() {
        // Replaces the stored path; it becomes null if setupCameraPicker has not run.
        cameraPath = cameraPicker?.pickImage()
    }

    fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are dropped, and the callback is not called.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            Picker.PICK_IMAGE_DEVICE -> {
                // A recreated fragment has no pickers yet, so one is built here before the result
                // is submitted.
                if (galleryPicker == null) setupGalleryPicker()
                galleryPicker?.submit(data)
            }
            Picker.PICK_IMAGE_CAMERA -> {
                if (cameraPicker == null) setupCameraPicker()
                // Puts the saved path, which may have been restored by loadInstanceState, back
                // into the picker before submit.
                cameraPicker?.reinitialize(cameraPath)
                cameraPicker?.submit(data)
            }
        }
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putString(KEY_CAMERA_PATH, cameraPath)
    }

    fun loadInstanceState(savedInstanceState: Bundle?) {
        // A missing key keeps the current path instead of clearing it.
        savedInstanceState?.getString(KEY_CAMERA_PATH)?.let { cameraPath = it }
    }

    /**
     * Starts its intents through the host fragment, so the results come back to that fragment's
     * onActivityResult.
     */
    private class FragmentImagePicker(val host: Fragment, type: Int) : ImagePickerImpl(host.requireActivity(), type) {

        fun pickImage(): String? = pick()

        override fun pickInternal(intent: Intent, requestCode: Int) {
            host.startActivityForResult(intent, requestCode)
        }

        override fun takePictureWithCamera(): String {
            // Picks a new jpeg location in the pictures directory and shares it as a content URI
            // through the app's FileProvider, with write permission granted to the camera app.
            val path = getNewFileLocation("jpeg", Environment.DIRECTORY_PICTURES)
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
            // Stores the path in the picker and returns it, so pickCamera keeps a copy that can be
            // saved in the instance state.
            reinitialize(path)
            pickInternal(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), Picker.PICK_IMAGE_CAMERA)
            return path
        }
    }

    companion object {
        private const val KEY_CAMERA_PATH = "eternal_picker_camera_path"
    }
}
