/*
 * Hosts et_kutils' event form and forwards lifecycle, result and permission callbacks to it. The
 * form calls back to open the map picker, to take one location from LiveDataRepository, and to
 * send the event. Sending posts multipart text fields and any number of photos to c.addEventUrl.
 * On success it leaves the screen, and in every case it reports the result to the form.
 */
package cz.jalmevel.cityguide.fragment

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.preparator.LiveDataRepository
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.toPlainTextRequestBody
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.events.DefaultEventsFragment
import cz.jalmevel.et_kutils.events.Event
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.Date

/** The add-event form (cityguide://addEvent): et_kutils' form with the device or picked place, sent to c.addEventUrl. */
class EventFragment : BaseDynamicWidgetFragmentV2() {

    /**
     * associate keeps the order of c.eventCategories, unlike the sorted map the defect form gets.
     */
    val form = object : DefaultEventsFragment(this, w, c.eventCategories.x.associate { it.key to it.valueCz }) {
        override fun showLocationPicker() {
            // Adds the picker over the form on the back stack, starting at the event's current lat
            // and lng.
            childFragmentManager.beginTransaction()
                    .add(R.id.containerCoordinatorLayout, LocationPickerFragment.newInstance(eventViewModel.event.lat, eventViewModel.event.lng))
                    .addToBackStack(null).commit()
        }

        override fun locationLiveData() {
            // One location update is taken and its second component handed to the form.
            LiveDataRepository.locationLiveData.observeOnce(Observer { handleRecievedLocation(it.second) })
        }

        override fun send(event: Event, sended: (Boolean) -> Unit) {
            // Null strings are sent as empty text parts.
            fun String?.part() = (this ?: "").toPlainTextRequestBody()
            // Dates are formatted with FMT_DD_MM_YYYY_HH_MM_SS; a null date is sent as empty text.
            fun Date?.part() = (this?.let { FormatterUtils.dateToString(it, FormatterUtils.FMT_DD_MM_YYYY_HH_MM_SS) } ?: "").toPlainTextRequestBody()
            val attachments = event.imagePaths.map { File(it) }.map {
                MultipartBody.Part.createFormData("attachments[]", it.name, RequestBody.create(MediaType.parse("image/*"), it))
            }
            // The argument order must match sendEvent; lat and lng go as text, empty when null.
            CityguideClient.instance.sendEvent(c.addEventUrl, attachments, event.title.part(), event.category.part(), event.place.part(),
                    event.placeNote.part(), event.desc.part(), event.url.part(), event.dateFrom.part(), event.dateTo.part(),
                    event.email.part(), event.phone.part(), event.lat?.toString().part(), event.lng?.toString().part())
                    .observe(this@EventFragment, Observer {
                        // Only ApiSuccessResponse counts as sent; nothing stored is deleted here,
                        // in either case.
                        val isSuccess = it is ApiSuccessResponse
                        if (isSuccess) {
                            toast("Akce byla odeslána.")
                            activity?.supportFragmentManager?.popBackStack()
                        } else toast("Akci se nepodařilo odeslat.")
                        // Runs after the toast for both outcomes, and only while this fragment's
                        // lifecycle keeps the observer.
                        sended(isSuccess)
                    })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each forwarded callback calls super before the form.
        form.onCreate()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        form.onActivityCreated(savedInstanceState)
    }

    override fun showData() = form.showData()

    /**
     * The form decides how Back is handled.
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
     * Permission results bypass super and go straight to the form.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
            form.onRequestPermissionsResult(requestCode, permissions, grantResults)
}
