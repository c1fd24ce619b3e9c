/*
 * Drives an event-entry form that a host fragment shows through the adapter of `w`. `showData`
 * builds the whole widget list from `eventWidgetFactory` around the `Event` held in a
 * fragment-scoped `EventViewModel`. Location data flows from `eventViewModel.position` into
 * `handleRecievedLocation`, which starts `FetchAddressIntentService`; the service answers through
 * `AddressResultReceiver`, which writes the place into `whereWidget`. Tapping a photo slot creates
 * an `EternalPickerHelper` for that widget, then picks from the gallery or camera once permissions
 * allow. The host must forward activity results, state saving and permission results here, and
 * subclasses supply location, the location picker and the actual sending.
 */
package cz.jalmevel.et_kutils.events

import android.Manifest
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import cz.jalmevel.et_kutils.EternalPickerHelper
import cz.jalmevel.et_kutils.FetchAddressIntentService
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImagePickWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import org.jetbrains.anko.selector
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

/**
 * `fragment` supplies the lifecycle, activity and permission context. `categories` feeds the
 * category widget, and `backgroundColorRes` is passed to most widgets.
 */
abstract class DefaultEventsFragment (val fragment: Fragment, val w: IBaseWidgetFragment, val categories:Map<String, String>, @ColorRes var backgroundColorRes: Int = R.color.transparent) : EasyPermissions.PermissionCallbacks {

    open val eventWidgetFactory = EventWidgetFactory()
    /**
     * Stays null until the first photo slot is tapped, and is replaced on each tap. Until then,
     * the forwarding methods below do nothing.
     */
    var pickerHelper: EternalPickerHelper? = null
    var sendButtonWidget: RoundedButtonWidget? = null
    private var successfullySend = false

    /**
     * Assigned only in `showData`, so `showData` must run before any address result reaches
     * `showResult`.
     */
    lateinit var whereWidget: EditTextWidget

    /**
     * Rebuilt on every `showData`; `addPhotoSelector` indexes into it with the position the
     * factory passes back.
     */
    var pickerWidgets: ArrayList<ImagePickWidget> = arrayListOf()

    /**
     * Forwards the activity result to the current picker helper, which hands the picked image to
     * its recipient widget.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pickerHelper?.handleOnActivityResult(requestCode, resultCode, data)
    }

    fun onSaveInstanceState(outState: Bundle) {
        pickerHelper?.saveInstanceState(outState)
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        pickerHelper?.loadInstanceState(savedInstanceState)
    }

    fun onCreate() {
    }

    /**
     * Scoped to `fragment`, so the event outlives a rebuild of the form, and `showData` refills
     * the widgets from it.
     */
    val eventViewModel by lazy {
        ViewModelProviders.of(fragment).get(EventViewModel::class.java)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * Reacts only when a permission was denied permanently, pointing the user to the app settings;
     * an ordinary denial does nothing.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(fragment, perms)) {
            AppSettingsDialog.Builder(fragment)
                    .setTitle("Trvale zakázáno")
                    .setRationale("Přístup k fotoaparátu nebo externímu úložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat nebo vybírat z galerie.")
                    .build()
                    .show()
        }
    }

    /**
     * Because of the annotation, EasyPermissions calls this method again after request 1003 is
     * granted, and that run reaches `locationLiveData`.
     */
    @AfterPermissionGranted(1003)
    fun handleLocation() {
        if (fragment == null || fragment.activity == null) return
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        if (EasyPermissions.hasPermissions(fragment.activity!!, *perms)) {
            locationLiveData()
        } else {
            EasyPermissions.requestPermissions(fragment, "Pro automatické určení polohy povolte přístup.", 1003,
                    *perms)
        }
    }

    /**
     * The host must call this so EasyPermissions can dispatch to the callbacks above and re-run
     * the annotated methods.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Pops the child back stack when it has entries, otherwise the activity's stack; it always
     * returns false.
     */
    fun onBackPressed(): Boolean {
        if (fragment.childFragmentManager.backStackEntryCount >= 1) {
            fragment.childFragmentManager.popBackStack()
        } else {
            fragment.activity?.supportFragmentManager?.popBackStack()
        }
        return false
    }

    /**
     * A null location is ignored. Otherwise the coordinates are stored, a reverse-geocoding lookup
     * starts, and the send state is re-evaluated.
     */
    open fun handleRecievedLocation(loc: Location?) {
        loc?.let {
            eventViewModel.event.lat = it.latitude
            eventViewModel.event.lng = it.longitude
            getPlaceName()
            checkSendEnabled()
        }
    }

    abstract fun locationLiveData()

    /**
     * Needs both coordinates. Without a `Geocoder` backend, no lookup starts and the place keeps
     * its current value.
     */
    private fun getPlaceName() {
        var event = eventViewModel.event
        event.lat?.let { lat ->
            event.lng?.let { lng ->
                if (!Geocoder.isPresent())
                    return

                startIntentService(lat, lng)
            }
        }
    }

    /**
     * Created on first use, with a `Handler` bound to that thread's `Looper`, so results are
     * delivered on that thread.
     */
    private val resultReceiver: AddressResultReceiver by lazy {
      AddressResultReceiver(Handler())
    }

    inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {
        /**
         *  Receives data sent from FetchAddressIntentService and updates the where widget.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {

            // Display the address string; on failure fall back to coordinates and log the error.

            if (resultCode == 0) {
                // A result code of 0 counts as success; the key must match the one the service
                // writes.
                val addressOutput = resultData?.getString("cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY")
                showResult(addressOutput)
            } else {
                // On failure the coordinates are shown, and the service's message is logged.
                showResult(null)
                val currentLocation = resultData?.getString("cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY")
                Timber.e(currentLocation)
            }
        }

        /**
         * A null or blank address falls back to the coordinates. For example, lat 50.1 and lng
         * 14.4 give "50.1 , 14.4". The text goes both into the event and into the widget.
         */
        fun showResult(toDisplay: String? = null) {
            var lloToDisplay = toDisplay

            // Fall back to the coordinates if no address was found.
            if (toDisplay == null || toDisplay.isBlank()) {
                lloToDisplay = eventViewModel.event.lat.toString() + " , " + eventViewModel.event.lng.toString()
            }
            eventViewModel.event.place = lloToDisplay
            whereWidget.textValue = lloToDisplay
            // Refreshes only this row rather than rebuilding the list.
            w.adapter?.updateWidget(whereWidget)
        }
    }

    private fun startIntentService(lat: Double, lng: Double) {
        // Create an intent for passing to the intent service responsible for fetching the address.
        if (fragment.activity == null) return

        // The service gets the receiver and a `Location` carrying the coordinates, and replies
        // through `onReceiveResult`.
        val intent = Intent(fragment.activity!!, FetchAddressIntentService::class.java)

        // Pass the result receiver as an extra to the service.
        intent.putExtra("cz.jalmevel.cityguide.locationaddress.RECEIVER", resultReceiver)

        // Pass the location data as an extra to the service.
        val loc = Location("")
        loc.latitude = lat
        loc.longitude = lng
        intent.putExtra("cz.jalmevel.cityguide.locationaddress.LOCATION_DATA_EXTRA", loc)

        // Start the service.
        fragment.activity?.startService(intent)
    }

    /**
     * The chosen widget becomes the callback recipient, so the image lands in that slot. Dialog
     * choice 0 opens the gallery; any other choice opens the camera.
     */
    private fun addPhotoSelector(index: Int) {
        val recipient = pickerWidgets[index] as ImagePickerCallback
        pickerHelper = EternalPickerHelper(fragment, recipient)
        fragment.activity?.selector("Vyberte foto", listOf("Galerie", "Fotografie")) { dialogInterface, i ->
            when (i) {
                0 -> pickImageGallery()
                else -> pickImageCamera()
            }
        }
    }

    /**
     * Re-run by EasyPermissions once request 1005 (storage read) is granted.
     */
    @AfterPermissionGranted(1005)
    private fun pickImageGallery() {
        if (fragment.activity == null) return
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(fragment.activity!!, *perms)) {
            pickerHelper?.setupGalleryPicker()
            pickerHelper?.pickGallery()
        } else {
            EasyPermissions.requestPermissions(fragment, "Pro tuto akci musíte aplikaci povolit přístup k externímu úložišti.", 1005,
                    *perms)
        }
    }

    /**
     * Re-run once request 1004 (camera plus storage write) is granted. Both permissions are
     * needed.
     */
    @AfterPermissionGranted(1004)
    private fun pickImageCamera() {
        if (fragment.activity == null) return
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(fragment.activity!!, *perms)) {
            pickerHelper?.setupCameraPicker()
            pickerHelper?.pickCamera()
        } else {
            EasyPermissions.requestPermissions(fragment, "Pro tuto akci musíte aplikaci povolit přístup ke kameře a externímu úložišti.", 1004,
                    *perms)
        }
    }

    /**
     * Rebuilds the whole form each call, and adds the widgets in display order. A location lookup
     * is requested only while the event has no latitude.
     */
    open fun showData() {
        val event = eventViewModel.event

        if (event.lat == null)
            handleLocation()

        val listModel = MyDynamicWidgetListModel()

        // Clears the old widgets before the new list is handed to the adapter.
        w.adapter?.model?.clear()

        val evtTitle = eventWidgetFactory.getEventTitleWidget(event, {checkSendEnabled()}, backgroundColorRes)
        listModel.add(evtTitle)

        pickerWidgets = eventWidgetFactory.getPickerWidgets(event, {addPhotoSelector(it)}, {photoChanged()}, backgroundColorRes)

        listModel.addAll(pickerWidgets)

        val evtDescription = eventWidgetFactory.getDescriptionWidget(event, {checkSendEnabled()}, backgroundColorRes)

        listModel.add(evtDescription)

        val catWidg = eventWidgetFactory.getCategoryWidget(event, categories, backgroundColorRes)

        listModel.add(catWidg)

        listModel.add(eventWidgetFactory.getSpaceWidget())

        // The date row gets no bottom padding and the where row no top padding, so the two sit
        // together.
        val evtDate = (eventWidgetFactory.getDateFromToWidget(event, { checkSendEnabled() }) as MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>).apply {
            paddingBottomPx = 0
        }

        listModel.add(evtDate)

        val wWidget = (eventWidgetFactory.getWhereWidget(event, { showLocationPicker() }, true, backgroundColorRes) as EditTextWidget).apply {
            paddingTopPx = 0
        }

        whereWidget = wWidget

        listModel.add(whereWidget)

        val place = eventWidgetFactory.getPlaceNoteWidget(event, backgroundColorRes)

        listModel.add(place)

        val url = eventWidgetFactory.getUrlWidget(event, backgroundColorRes)
        listModel.add(url)

        val mail = eventWidgetFactory.getEmailWidget(event, { checkSendEnabled() }, backgroundColorRes)

        listModel.add(mail)

        val phone = eventWidgetFactory.getPhoneWidget(event, backgroundColorRes)
        listModel.add(phone)

        val sendButton = eventWidgetFactory.getSendButton({ send() }, backgroundColorRes) as RoundedButtonWidget

        // Kept so that `checkSendEnabled` can toggle the button later.
        sendButtonWidget = sendButton
        listModel.add(sendButton)

        w.adapter?.updateData(listModel)

        // Sets the button's first state from the freshly built widgets.
        checkSendEnabled()

        eventViewModel.position.observe(fragment as LifecycleOwner, Observer {
            handleRecievedLocation(it)
        })
    }

    /**
     * A photo change rebuilds the entire form, including the picker widgets.
     */
    fun photoChanged() {
        showData()
        checkSendEnabled()
    }

    /**
     * Touches the adapter only when the state changes. For example, a disabled button with
     * `isAllSet()` true becomes enabled and is refreshed; equal values leave it alone.
     */
    fun checkSendEnabled() {
        sendButtonWidget?.let { w ->
            val curValue = w.isEnable
            val allSet = eventViewModel.event.isAllSet()
            if (curValue != allSet) {
                sendButtonWidget?.isEnable = allSet
                // `this.w` is needed because the lambda parameter `w` shadows the field.
                this.w.adapter?.updateWidget(w)
            }
        }
    }

    abstract fun showLocationPicker()

    /**
     * Re-checks completeness, so the abstract `send` only receives a complete event.
     */
    fun send() {
        val event = eventViewModel.event
        if (!event.isAllSet())
            return
        send(event, { sended(it) })
    }

    /**
     * The implementation must report its outcome through the callback, which ends up in `sended`.
     */
    abstract fun send(event: Event, sended: (Boolean) -> (Unit))

    fun sended(isSuccess: Boolean) {
        successfullySend = isSuccess
    }
}
