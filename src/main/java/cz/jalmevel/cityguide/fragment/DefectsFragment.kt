/*
 * Hosts et_kutils' defect form inside this app's fragment and forwards every lifecycle, result and
 * permission callback to it. The form calls back in three places: to open the map picker, to wait
 * for one location from LiveDataRepository, and to send the report. Sending posts multipart fields
 * to c.ticketSendUrl. On success it deletes the stored draft and leaves the screen. In both
 * outcomes it reports the result to the form's callback.
 */
package cz.jalmevel.cityguide.fragment

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.preparator.LiveDataRepository
import cz.jalmevel.cityguide.utils.OneSignalUtils
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.toPlainTextRequestBody
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.defects.Defect
import cz.jalmevel.et_kutils.defects.DefaultDefectsFragment
import cz.jalmevel.et_kutils.defects.DefectConvertors
import cz.jalmevel.et_kutils.defects.DefectsPrefs
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.TreeMap

/** The defect report form (new, a draft or a sent report): et_kutils' form with the device or picked place, sent to c.ticketSendUrl. */
class DefectsFragment : BaseDynamicWidgetFragmentV2() {

    companion object {
        /**
         * The defect travels as a JSON list with one element under "BUNDLE_DEFECT".
         */
        fun newInstance(defect: Defect) = DefectsFragment().apply {
            arguments = Bundle().apply { putString("BUNDLE_DEFECT", DefectConvertors().defectsToJson(listOf(defect))) }
        }
    }

    /**
     * Built together with the fragment, from this fragment and w. The TreeMap orders categories by
     * key, so the default ones come as Komunikace, Odpady, Ostatní, Osvětlení, Zeleň.
     */
    val form = object : DefaultDefectsFragment(this, w, TreeMap(c.defectCategories.x.associate { it.key to it.valueCz }), showLocation = true) {
        override fun showLocationPicker() {
            // The picker is added over the form and put on the back stack, so Back returns to the
            // form; it starts at the defect's current coordinates.
            childFragmentManager.beginTransaction()
                    .add(R.id.containerCoordinatorLayout, LocationPickerFragment.newInstance(viewModel.defect.lat, viewModel.defect.lng))
                    .addToBackStack(null).commit()
        }

        override fun locationLiveData() {
            // observeOnce takes a single location update; only its second component goes to the
            // form.
            LiveDataRepository.locationLiveData.observeOnce(Observer { handleRecievedLocation(it.second) })
        }

        override fun send(defect: Defect, sended: (isSuccess: Boolean) -> Unit) {
            val photo = File(defect.imagePath!!)
            val attachment = MultipartBody.Part.createFormData("attachment", photo.name, RequestBody.create(MediaType.parse("image/*"), photo))
            // The argument order must match sendDefect; null title, email, address, time and
            // category go as empty text, and the OneSignal id goes last.
            CityguideClient.instance.sendDefect(c.ticketSendUrl, attachment, c.defectClient.toPlainTextRequestBody(),
                    (defect.title ?: "").toPlainTextRequestBody(), (defect.email ?: "").toPlainTextRequestBody(),
                    defect.desc.toPlainTextRequestBody(), defect.lat.toString().toPlainTextRequestBody(),
                    defect.lng.toString().toPlainTextRequestBody(), (defect.address ?: "").toPlainTextRequestBody(),
                    (defect.time ?: "").toPlainTextRequestBody(), (defect.category ?: "").toPlainTextRequestBody(),
                    OneSignalUtils.getId().toPlainTextRequestBody()).observe(this@DefectsFragment, Observer {
                // Any response that is not ApiSuccessResponse counts as a failure.
                val isSuccess = it is ApiSuccessResponse
                if (isSuccess) {
                    // The draft is removed only after a successful send, so a failed one can be
                    // retried.
                    DefectsPrefs.deleteInCompleteDefects(defect)
                    toast("Závada byla odeslána.")
                    activity?.supportFragmentManager?.popBackStack()
                } else toast("Závadu se nepodařilo odeslat.")
                // Called after the toast in both cases; the observer is tied to this fragment's
                // lifecycle.
                sended(isSuccess)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super runs first in each forwarded callback, so the form sees the fragment in its new
        // state.
        form.onCreate()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        form.onActivityCreated(savedInstanceState)
    }

    override fun showData() = form.showData()

    /**
     * Whether Back leaves the screen is decided by the form.
     */
    override fun onBackPressed() = form.onBackPressed()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        form.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        form.onSaveInstanceState(outState)
    }

    /**
     * Permission results go only to the form, without super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
            form.onRequestPermissionsResult(requestCode, permissions, grantResults)
}
