/*
 * Drives a defect-report form that is hosted by a Fragment but is not one itself. onCreate loads a
 * defect from the fragment arguments into a fragment-scoped view model and builds the photo
 * picker, then showData builds a row of widgets from the factory and keeps the send button enabled
 * only while the defect is complete. Positions arrive as GPS locations or map XY positions through
 * view model live data, or through the subclass's map picker, and are written into the defect. The
 * display address then comes from a geocoding intent service that answers through the inner
 * ResultReceiver, or from the map or floor name. Camera, gallery and location access go through
 * EasyPermissions, and the host must call onCreate before showData or any forwarded lifecycle
 * call.
 */
package cz.jalmevel.et_kutils.defects

import android.Manifest
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cz.jalmevel.et_kutils.EternalPickerHelper
import cz.jalmevel.et_kutils.FetchAddressIntentService
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.ValidatorUtil
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImagePickWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget

import java.util.Date
import java.util.TreeMap

import org.jetbrains.anko.selector

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

/**
 * Subclasses supply the location picker, the send transport and the start of location updates.
 * showEmail adds an email row and makes a valid email part of the send gate, and showLocation is
 * only passed on to the where widget.
 */
abstract class DefaultDefectsFragment(val fragment: Fragment,
                                      val w: IBaseWidgetFragment,
                                      val defectCategories: TreeMap<String, String>,
                                      val showLocation: Boolean = false,
                                      var backgroundColorRes: Int = R.color.transparent,
                                      var showEmail: Boolean = false) : EasyPermissions.PermissionCallbacks {

    /**
     * Assigned in onCreate; the forwarding methods below throw
     * UninitializedPropertyAccessException if they run before it.
     */
    lateinit var pickerHelper: EternalPickerHelper
    open val defectWidgetFactory: DefectWidgetFactory = DefectWidgetFactory()

    /**
     * Built once in onCreate and re-added on every showData, so the picked photos stay in the same
     * widget instance.
     */
    lateinit var pickerWidget: ImagePickWidget
    /**
     * Assigned only in showData, so the address updates that write to it expect showData to have
     * run first.
     */
    lateinit var whereWidget: EditTextWidget
    /**
     * Stays null until showData adds a button for an editable defect, and checkSendEnabled returns
     * early while it is null.
     */
    private var sendButtonWidget: RoundedButtonWidget? = null

    /**
     * Scoped to the host fragment, so the same DefectViewModel instance is returned to every
     * caller and outlives view rebuilds.
     */
    val viewModel: DefectViewModel by lazy { ViewModelProviders.of(fragment).get(DefectViewModel::class.java) }
    /**
     * Handler() binds to the Looper of the thread that first reads this property, so address
     * results are posted back to that thread.
     */
    private val resultReceiver: AddressResultReceiver by lazy { AddressResultReceiver(Handler()) }
    /**
     * Set from the send callback; a true value lets onBackPressed leave without offering to save
     * the draft.
     */
    private var successfullySend = false

    abstract fun showLocationPicker()
    abstract fun send(defect: Defect,
                      sended: (isSuccess: Boolean) -> Unit)

    abstract fun locationLiveData()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pickerHelper.handleOnActivityResult(requestCode, resultCode, data)
    }
    fun onSaveInstanceState(outState: Bundle) {
        pickerHelper.saveInstanceState(outState)
    }
    fun onActivityCreated(savedInstanceState: Bundle?) {
        pickerHelper.loadInstanceState(savedInstanceState)
    }

    /**
     * Nothing is shown for an ordinary denial; the settings dialog appears only when
     * EasyPermissions reports a permanent denial.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(fragment, perms)) {
            AppSettingsDialog.Builder(fragment)
                    .setTitle("Trvale zakázáno")
                    .setRationale("Přístup k fotoaparátu nebo externímu uložišti byl trvale zakázán. " +
                            "Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat nebo vybírat z galerie.")
                    .build()
                    .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                   permissions: Array<String>,
                                   grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this)
    }

    /**
     * The host's fragment back stack is popped when the defect was sent or is read-only. With no
     * child entries the user is asked whether to save, and otherwise only a child fragment is
     * popped. The result is false in every branch.
     */
    fun onBackPressed(): Boolean {
        if (successfullySend || !viewModel.defect.editable) {
            fragment.activity?.supportFragmentManager?.popBackStack()

        }else if (fragment.childFragmentManager.backStackEntryCount < 1){
            showNoCompleteDialog()

        } else {
            fragment.childFragmentManager.popBackStack()
        }

        return false
    }



    fun onCreate() {
        // Only the first decoded defect is used; a null or empty result leaves the view model's
        // current defect unchanged.
        val fromJson = DefectConvertors().defectsFromJson(fragment.arguments?.getString("BUNDLE_DEFECT"))
        fromJson?.firstOrNull()?.let { fromJsonSaved ->
            viewModel.defect =  fromJsonSaved
        }

        // Tapping the picker opens the photo selector, and any change re-checks the send gate. An
        // overriding factory must still return an ImagePickWidget, or the cast throws.
        pickerWidget = defectWidgetFactory.getPickerWidget(viewModel.defect,
                { addPhotoSelector() },
                { checkSendEnabled() },
                backgroundColorRes) as ImagePickWidget
        pickerHelper = EternalPickerHelper(fragment, pickerWidget)
    }

    open fun showData() {
        val defect = viewModel.defect
        // A defect without a latitude triggers automatic location, which may first ask for
        // permission.
        if (defect.lat == null) {
            handleLocation()
        }

        val widgets = MyDynamicWidgetListModel()

        // Clearing the old rows before the rebuild keeps repeated calls from stacking duplicate
        // rows.
        w.adapter?.model?.clear()
        widgets.add(defectWidgetFactory.getDefectTitleWidget(defect,
                { checkSendEnabled() }, backgroundColorRes))

        if (showEmail)
            widgets.add(defectWidgetFactory.getDefectEmailWidget(defect,
                    { checkSendEnabled() }, backgroundColorRes))

        widgets.add(pickerWidget)
        widgets.add(defectWidgetFactory.getDefectDescriptionWidget(defect,
                { checkSendEnabled() }, backgroundColorRes))
        // Editable defects get a category picker plus a spacer, and read-only ones get plain
        // category text.
        if (defect.editable) {
            widgets.add(defectWidgetFactory.getCategoryWidget(defect,
                    defectCategories, backgroundColorRes))
            widgets.add(defectWidgetFactory.getSpaceWidget(backgroundColorRes))
        } else  {
            widgets.add(defectWidgetFactory.getCategoryTextWidget(defect, backgroundColorRes))
        }

        // The current time is stored into the defect itself, not just displayed, so it is sent and
        // kept on later redraws.
        if (defect.time == null) {
            defect.time = FormatterUtils.dateToString(Date(), FormatterUtils.FMT_EEEE_D_MMMM_YYYY_HH_MM)
        }
        widgets.add(defectWidgetFactory.getWhenWidget(defect, backgroundColorRes))

        // Replaced on every showData, and later address updates write into this newest instance.
        whereWidget = defectWidgetFactory.getWhereWidget(defect, { showLocationPicker() }, showLocation, backgroundColorRes) as EditTextWidget
        widgets.add(whereWidget)

        if (defect.editable) {
            sendButtonWidget = defectWidgetFactory.getSendButton({ send() }, backgroundColorRes) as RoundedButtonWidget
            widgets.add(sendButtonWidget!!)
        }
        widgets.addAll(defectWidgetFactory.getCommentsWidget(defect, backgroundColorRes))

        w.adapter?.updateData(widgets)
        // Syncs the new button with the defect's current completeness right after the rows are
        // built.
        checkSendEnabled()

        // Each emitted GPS location overwrites the defect's coordinates and starts a reverse
        // geocode.
        viewModel.position.observe(fragment, Observer<Location> { t ->
            handleRecievedLocation(t)
        })

        viewModel.xyPosition.observe(fragment, Observer<MapBoxPosition> { t ->
            handleRecievedXYLocation(t)
        })

    }

    /**
     * Silently does nothing for an incomplete defect; the email check in checkSendEnabled is not
     * repeated here.
     */
    fun send() {

        val defect = viewModel.defect
        if (!defect.isAllSet()) return

        send(defect) { isSuccess ->
            sended(isSuccess)

        }
    }

    fun sended(isSuccess: Boolean) {
        successfullySend = isSuccess
    }

    open fun handleRecievedLocation(loc: Location?) {
        loc?.let {
            viewModel.defect.lat = it.latitude
            viewModel.defect.lng = it.longitude

            getPlaceName()
            checkSendEnabled()
        }
    }

    /**
     * Map picker path: the map name becomes the address directly, with no geocoding service call.
     */
    open fun handleRecievedLocation(x: Double, y: Double, mapId: String, mapName: String) {
        viewModel.defect.lat = x
        viewModel.defect.lng = y
        viewModel.defect.mapId = mapId
        viewModel.defect.address = mapName

        whereWidget.textValue = mapName
        w.adapter?.updateWidget(whereWidget)

        checkSendEnabled()
    }

    /**
     * The map position's x and y are stored as lat and lng, and the floor name becomes the
     * address.
     */
    fun handleRecievedXYLocation(loc: MapBoxPosition?) {
        loc?.let {
            viewModel.defect.lat = it.x.toDouble()
            viewModel.defect.lng = it.y.toDouble()
            viewModel.defect.mapId = it.mapId

            getPlaceNameForXy(loc)
            checkSendEnabled()
        }
    }

    /**
     * The request code must equal the annotation value so EasyPermissions re-invokes this method
     * once both permissions are granted.
     */
    @AfterPermissionGranted(1004)
    private fun pickImageCamera() {
        // Without an attached activity neither a picker nor a permission request is started.
        if (fragment.activity == null) return
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(fragment.activity!!, *perms)) {
            // Have permission, do the thing!
            pickerHelper.setupCameraPicker()
            pickerHelper.pickCamera()
        } else {
            EasyPermissions.requestPermissions(
                    fragment, "Pro tuto akci musíte aplikaci povolit přístup ke kameře a externímu uložišti.",
                    1004, *perms)
        }
    }

    @AfterPermissionGranted(1005)
    private fun pickImageGallery() {
        if (fragment.activity == null) return
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(fragment.activity!!, *perms)) {
            // Have permission, do the thing!
            pickerHelper.setupGalleryPicker()
            pickerHelper.pickGallery()
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(
                    fragment, "Pro tuto akci musíte aplikaci povolit přístup k externímu uložišti.",
                    1005, *perms)
        }
    }

    /**
     * Request code 1003 ties the permission result back to this method; with no activity attached
     * nothing happens.
     */
    @AfterPermissionGranted(1003)
    fun handleLocation() {
        fragment.activity?.let { activity ->
            val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            if (EasyPermissions.hasPermissions(activity, *perms)) {
                locationLiveData()

            } else {
                EasyPermissions.requestPermissions(
                        fragment, "Pro automatické určení polohy povolte přístup.",
                        1003, *perms)
            }
        }
    }

    /**
     * Both buttons immediately pop the fragment manager that holds the host fragment; only
     * "Uložit" first stores the draft through DefectsPrefs.
     */
    private fun showNoCompleteDialog() {
        fragment.context?.let {
            AlertDialog.Builder(it)
                    .setTitle("Uložit závadu?")
                    .setMessage("Chcete uložit rozpracovaná data?")
                    .setPositiveButton("Uložit") { dialog, which ->
                        DefectsPrefs.addUnCompleteDefect(viewModel.defect)
                        fragment.fragmentManager?.popBackStackImmediate()

                    }
                    .setNegativeButton("Neukládat") { dialog, which ->
                        fragment.fragmentManager?.popBackStackImmediate()

                    }
                    .create()
                    .show()
        }
    }

    private fun addPhotoSelector() {
        fragment.activity?.let {
            // The list order matters: index 0 opens the gallery and any other index opens the
            // camera.
            val optionList = listOf("Galerie", "Fotografie")
            it.selector("Vyberte foto", optionList) { dialog, i ->
                if (i == 0) pickImageGallery()
                else pickImageCamera()
            }
        }
    }

    /**
     * The receiver travels inside the intent, so the service's answer comes back to
     * AddressResultReceiver.onReceiveResult.
     */
    private fun startIntentService(lat: Double, lng: Double) {

        if (fragment.activity != null) {
            // Create an intent for passing to the intent service responsible for fetching the address.
            val intent = Intent(fragment.activity, FetchAddressIntentService::class.java)

            // Pass the result receiver as an extra to the service.
            intent.putExtra("cz.jalmevel.cityguide.locationaddress.RECEIVER", resultReceiver)

            // Pass the location data as an extra to the service.
            val location = Location("")
            location.latitude = lat
            location.longitude = lng
            intent.putExtra("cz.jalmevel.cityguide.locationaddress.LOCATION_DATA_EXTRA", location)

            // Start the service.
            fragment.activity?.startService(intent)
        }
    }

    fun checkSendEnabled() {
        // No button means a read-only defect or showData not run yet, and then there is nothing to
        // update.
        val sendButtonWidget = sendButtonWidget ?: return
        val enable = sendButtonWidget.isEnable
        // With showEmail a complete defect also needs a valid email, and a null email is checked
        // as an empty string.
        val sendTrue = if (!showEmail)
            viewModel.defect.isAllSet()
        else {
            if (viewModel.defect.isAllSet()) ValidatorUtil.isEmailValid(viewModel.defect.email ?: "")
            else false
        }

        // The adapter is refreshed only when the state flips, which avoids redrawing the row on
        // every keystroke.
        if (enable != sendTrue) {
            sendButtonWidget.isEnable = sendTrue
            w.adapter?.updateWidget(sendButtonWidget)
        }
    }

    private fun getPlaceName() {
        val defect = viewModel.defect
        // Both coordinates and a platform Geocoder backend are needed; otherwise the address is
        // left as it was.
        if (defect.lat == null || defect.lng == null) return
        if (!Geocoder.isPresent())
        // No geocoder is present.
            return

        defect.lat?.let { lat ->
            defect.lng?.let { lng ->
                startIntentService(lat, lng)
            }
        }
    }

    private fun getPlaceNameForXy(loc: MapBoxPosition?) {
        val defect = viewModel.defect
        // A null position or floor name clears both the stored address and the displayed text.
        defect.address = loc?.floorName
        whereWidget.textValue = loc?.floorName
        w.adapter?.updateWidget(whereWidget)
    }

    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    internal inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {

        /**
         * Receives data sent from FetchAddressIntentService and updates the where widget.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {

            // Code 0 is treated as success; any other code falls back to coordinates and logs the
            // message from the bundle.
            if (resultCode == 0) {
                showResult(resultData?.getString("cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY"))
            } else {
                showResult(null)
                Timber.e(resultData?.getString("cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY"))
            }
        }

        /**
         * A null or blank result shows coordinates instead, e.g. lat 50.08 and lng 14.42 give
         * "50.08 , 14.42".
         */
        fun showResult(toDisplay: String? = null) {
            var displayString = toDisplay
            // Fall back to the coordinates when no address was found.
            if ((displayString == null) || displayString.isNullOrBlank()) {
                displayString = "${viewModel.defect.lat} , ${viewModel.defect.lng}"
            }

            // Stored on the defect as well as displayed, so the resolved text is what gets sent.
            viewModel.defect.address = displayString
            whereWidget.textValue = displayString
            w.adapter?.updateWidget(whereWidget)
        }
    }

}
