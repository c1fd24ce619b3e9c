/*
 * Serves as a base fragment that hosts a Mapbox map view, forwards the fragment lifecycle to it
 * and hands the ready map to subclasses through initMapbox. A zoom level is read from the
 * arguments under the "zoom" key in onCreate and written to the instance state on save. Camera
 * moves are animated by running a LatLng animator and a zoom animator together in one AnimatorSet,
 * each calling moveCamera on every frame. Starting a new animation cancels the one in progress.
 * Location display is turned on either through the Mapbox PermissionsManager or through
 * EasyPermissions, and both paths end by enabling the location component and showing the
 * my-location button.
 */
package cz.jalmevel.cityguide.fragment

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.RC_LOCATION
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible

import kotlinx.android.synthetic.main.fragment_mapbox_map.view.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Subclasses supply initMapbox; everything else (lifecycle forwarding, camera animation, location,
 * overlays) is shared.
 */
abstract class MapBoxMapFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Duration in milliseconds given to each zoom and LatLng animator; animateCameraToPosition
     * replaces it with 500 for its own set.
     */
    val CAMERA_ANIMATION_TIME: Long = 1950
    val animationHandler: Handler? = null
    /**
     * Holds the camera animation in progress so that a later request can cancel it before a new
     * set starts.
     */
    var animatorSet: AnimatorSet? = null
    var rootView: View? = null
    /**
     * Becomes false when onMapReady delivers a map different from an already held non-null one,
     * i.e. the map view was rebuilt while this fragment instance kept its fields.
     */
    var isMapBoxMapSame = true

    val ZOOM: String = "zoom"

    var mapBoxMap: MapboxMap? = null
    /**
     * Set to true by animateCameraToPosition each time it starts an animation.
     */
    var animationRunning = false
    /**
     * Stays null unless the arguments contain the "zoom" key.
     */
    var lastZoom: Double? = null

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.hideToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key check matters because Bundle.getDouble returns 0.0 for a missing key, which
        // would otherwise be read as a real zoom of 0.
        if (arguments != null && arguments!!.containsKey(ZOOM)) {
            lastZoom = arguments?.getDouble(ZOOM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; later code reaches its children through the synthetic
        // accessors on this.view.
        rootView = inflater.inflate(R.layout.fragment_mapbox_map, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The map view must receive onCreate with the saved state before getMapAsync, so that its
        // own saved state is applied to the map.
        this.view!!.mapBoxMapView?.onCreate(savedInstanceState)
        this.view!!.mapBoxMapView?.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(mapBoxMap: MapboxMap) {
                // Read before the field is overwritten, so initMapbox gets true only for the first
                // map this fragment instance receives and false afterwards.
                val isNull = this@MapBoxMapFragment.mapBoxMap == null
                // Example: field null → true; field holds map A and A arrives again → true; field
                // holds A and a new map B arrives → false.
                isMapBoxMapSame =
                    this@MapBoxMapFragment.mapBoxMap == mapBoxMap || this@MapBoxMapFragment.mapBoxMap == null
                this@MapBoxMapFragment.mapBoxMap = mapBoxMap
                initMapbox(isNull)
            }
        })
    }

    abstract fun initMapbox(first: Boolean)

    /**
     * A tap animates the camera to the last known fix and keeps the current zoom; with no fix yet
     * the tap does nothing.
     */
    fun userLocationFAB() {
        view!!.myLocationButton.visible(true)
        view!!.myLocationButton.setOnClickListener {
            mapBoxMap?.locationComponent?.lastKnownLocation
                ?.let {
                    mapBoxMap?.animateCamera(
                        CameraUpdateFactory.newLatLng(
                            LatLng(it)
                        )
                    )
                }
        }
    }

    /**
     * The style must already be loaded; both branches end in userLocationFAB: directly when
     * permission exists, otherwise via the listener, onPermissionsGranted and enampleMyLocation.
     */
    fun enableLocationComponent(style: Style) {
        // Returns silently when the fragment is not attached to an activity.
        val activity = activity ?: return
        if (PermissionsManager.areLocationPermissionsGranted(activity)) {
            // Get an instance of the component
            // mapboxMap is the instance of the MapboxMap obtained when the map is ready
            val locationComponent: LocationComponent? = mapBoxMap?.getLocationComponent()

            // Activate with options
            locationComponent?.activateLocationComponent(
                LocationComponentActivationOptions.builder(activity, style).build()
            )

            // Enable to make component visible
            locationComponent?.isLocationComponentEnabled = true

            // Set the component's camera mode
            locationComponent?.cameraMode = CameraMode.NONE

            // Set the component's render mode
            locationComponent?.renderMode = RenderMode.COMPASS
            // CameraMode.NONE set above keeps the camera from following the user, leaving camera
            // control to the animation methods.
            userLocationFAB()

        } else {
            // Only a granted result acts; a refusal or an explanation request is ignored.
            val permissionsManager = PermissionsManager(object : PermissionsListener {
                override fun onExplanationNeeded(permissionsToExplain: List<String>) {

                }

                // The -1 request code and empty list are placeholders, since onPermissionsGranted
                // ignores both arguments.
                override fun onPermissionResult(granted: Boolean) {
                    if (granted) {
                        // Permission sensitive logic called here, such as activating Maps SDK's LocationComponent to show the device's location
                        onPermissionsGranted(-1, ArrayList<String>())
                    }
                }
            })
            permissionsManager.requestLocationPermissions(activity)

        }
    }

    /**
     * Height is chosen first, 200 dp for the large window and 90 dp otherwise, then the visibility
     * is applied.
     */
    open fun showBottomInfoWindow(show: Boolean, showBig: Boolean = true) {
        if (showBig) {
            view!!.infoWindowFrameLayout?.layoutParams?.height = getDp(200)
        } else {
            view!!.infoWindowFrameLayout?.layoutParams?.height = getDp(90)
        }
        view!!.infoWindowFrameLayout?.visible(show)
    }

    fun isBottomInfoWindowVisible(): Boolean {
        // Returns true only for VISIBLE; both INVISIBLE and GONE count as hidden.
        return view!!.infoWindowFrameLayout.visibility == View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // The map view's lifecycle calls mirror the fragment's: start and resume after super,
        // pause, stop and low memory before super.
        view!!.mapBoxMapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        view!!.mapBoxMapView?.onResume()
    }

    override fun onPause() {
        view!!.mapBoxMapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        view!!.mapBoxMapView?.onStop()
        super.onStop()
    }

    override fun onLowMemory() {
        view!!.mapBoxMapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun onDestroyView() {
        // The map view is destroyed together with the fragment's view, not in onDestroy, because
        // it belongs to the view hierarchy.
        view!!.mapBoxMapView?.onDestroy()
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Zoom is stored only once a map with a camera position exists.
        if (mapBoxMap?.cameraPosition?.zoom != null) {
            outState.putDouble(ZOOM, mapBoxMap?.cameraPosition?.zoom!!)
        }
        // Uses view? because the state can be saved after the view has been destroyed.
        view?.mapBoxMapView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Utility class to generate Bitmaps for Symbol.
     */
    object SymbolGenerator {
        /**
         * Generate a Bitmap from an Android SDK View.
         *
         * @param view the View to be drawn to a Bitmap
         * @return the generated bitmap
         */
        internal fun generate(view: View): Bitmap {
            // UNSPECIFIED with size 0 lets the view take its natural size; e.g. a view measuring
            // 48×32 px yields a 48×32 ARGB_8888 bitmap of 6144 bytes.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(measureSpec, measureSpec)

            val measuredWidth = view.measuredWidth
            val measuredHeight = view.measuredHeight

            // A view that is not attached to a window has no bounds until layout is called, so
            // drawing without it would lay the children out wrongly.
            view.layout(0, 0, measuredWidth, measuredHeight)
            val bitmap =
                Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
            // Clears to transparent so that pixels the view does not paint stay see-through.
            bitmap.eraseColor(Color.TRANSPARENT)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        }
    }

    fun convertToLatLng(feature: Feature): LatLng {
        // The cast throws for any feature whose geometry is not a Point.
        val symbolPoint = feature.geometry() as Point
        // A GeoJSON Point lists longitude before latitude, while LatLng takes latitude first.
        return LatLng(symbolPoint.latitude(), symbolPoint.longitude())
    }

    /**
     * A null zoom does nothing, and so does a map without a camera position; otherwise both
     * animators run for CAMERA_ANIMATION_TIME.
     */
    fun animateCameraToSelection(finalFeature: Feature, newZoom: Double?) {
        if (newZoom != null) {
            val zoom = newZoom!!
            // Instead of jumping new the new position, the camera will
            // pan new the location with an animation and animate the zoom level
            // during the pan.
            val cameraPosition = mapBoxMap?.cameraPosition ?: return

            // Cancelling first stops two sets from calling moveCamera against each other.
            if (animatorSet != null) {
                animatorSet?.cancel()
            }
            animatorSet = AnimatorSet()
            animatorSet?.playTogether(
                createLatLngAnimator(
                    cameraPosition.target,
                    convertToLatLng(finalFeature)
                ), createZoomAnimator(cameraPosition.zoom, zoom)
            )
            animatorSet?.start()
        }
    }

    fun animateCameraToPosition(latLng: LatLng, newZoom: Double?) {
        if (newZoom != null) {
            val zoom = newZoom!!
            // Instead of jumping new the new position, the camera will
            // pan new the location with an animation and animate the zoom level
            // during the pan.
            val cameraPosition = mapBoxMap?.cameraPosition ?: return

            if (animatorSet != null) {
                animatorSet?.cancel()
            }
            animationRunning = true

            animatorSet = AnimatorSet()
            animatorSet?.playTogether(
                createLatLngAnimator(cameraPosition.target, latLng),
                createZoomAnimator(cameraPosition.zoom, zoom)
            )
            // setDuration on the set overrides each child's duration, so both animators run for
            // 500 ms here.
            animatorSet?.setDuration(500)
            animatorSet?.start()
            // The listener is attached after start and receives the target zoom, this fragment and
            // the target position.
            animatorSet?.addListener(
                MapBoxMapFragmentAnimateCameraToPositionInlinedLetLambda1(zoom, this, latLng)
            )
        }
    }

    private fun createZoomAnimator(currentZoom: Double, targetZoom: Double): Animator {
        // The zoom is animated as a Float and widened back to Double on every frame.
        val zoomAnimator = ValueAnimator.ofFloat(currentZoom.toFloat(), targetZoom.toFloat())
        zoomAnimator.duration = CAMERA_ANIMATION_TIME
        zoomAnimator.interpolator = FastOutSlowInInterpolator()
        // On every frame only the zoom is set, while the LatLng animator moves the target on its
        // own frames.
        zoomAnimator.addUpdateListener { animation: ValueAnimator ->
            mapBoxMap?.moveCamera(
                CameraUpdateFactory.zoomTo(
                    (animation.animatedValue as Float).toDouble()
                )
            )
        }
        return zoomAnimator
    }

    /**
     * Interpolates linearly: from latitude 50.0 to 50.2 at fraction 0.5 it gives 50.1, and
     * longitude is treated the same way.
     */
    internal class LatLngEvaluator : TypeEvaluator<LatLng> {
        // Used to interpolate the camera animation
        private val latLng = LatLng()
        override fun evaluate(fraction: Float, startValue: LatLng, endValue: LatLng): LatLng {
            latLng.latitude =
                startValue.latitude + (endValue.latitude - startValue.latitude) * fraction.toDouble()
            latLng.longitude =
                startValue.longitude + (endValue.longitude - startValue.longitude) * fraction.toDouble()
            return latLng
        }
    }

    private fun createLatLngAnimator(currentPosition: LatLng, targetPosition: LatLng): Animator {
        // ofObject needs the custom evaluator because ValueAnimator cannot interpolate LatLng by
        // itself.
        val latLngAnimator =
            ValueAnimator.ofObject(LatLngEvaluator(), currentPosition, targetPosition)
        latLngAnimator.duration = CAMERA_ANIMATION_TIME
        latLngAnimator.interpolator = FastOutSlowInInterpolator()
        latLngAnimator.addUpdateListener { animation: ValueAnimator ->
            mapBoxMap?.moveCamera(
                CameraUpdateFactory.newLatLng(
                    animation.animatedValue as LatLng
                )
            )
        }
        return latLngAnimator
    }

    /**
     * Takes the target zoom from the feature's "zoom" number property.
     */
    private fun animateCameraToSelection(finalFeature: Feature) {
        animateCameraToSelection(
            finalFeature,
            finalFeature.getNumberProperty(ZOOM).toDouble()
        )
    }

    fun showLoading() {
        // Shows the progress overlay; hideLoading hides it again.
        view!!.progressLayout.visible(true)
    }

    fun hideLoading() {
        view!!.progressLayout.visible(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and any method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * A refusal is ignored; the location layer simply stays off.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Runs for any granted request code, including the -1 sent from enableLocationComponent.
        enampleMyLocation()
    }

    /**
     * EasyPermissions calls this again once RC_LOCATION is fully granted, so it can run both from
     * here and from onPermissionsGranted.
     */
    @AfterPermissionGranted(RC_LOCATION)
    fun enampleMyLocation() {
        // Check if permissions are enabled and if not request
        if (EasyPermissions.hasPermissions(appContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Get an instance of the component
            val options = LocationComponentOptions.builder(context!!)
                .build()

            // Requires a loaded style; mapBoxMap?.style!! throws when the map or its style is
            // missing.
            val activationOptions = LocationComponentActivationOptions.builder(
                context!!, mapBoxMap?.style!!
            )
                .locationComponentOptions(options)
                .build()

            mapBoxMap?.locationComponent?.activateLocationComponent(activationOptions)

            // Enable to make component visible
            mapBoxMap?.locationComponent?.isLocationComponentEnabled = true

            // Set the component's camera mode
            mapBoxMap?.locationComponent?.cameraMode = CameraMode.NONE

            // Set the component's render mode
            mapBoxMap?.locationComponent?.renderMode = RenderMode.COMPASS

            userLocationFAB()
        } else {
            // The result returns under RC_LOCATION through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(
                this,
                "Pro plnou funkčknost aplikace prosím povolte práva pro získávání Vaší lokace.",
                RC_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }
}
