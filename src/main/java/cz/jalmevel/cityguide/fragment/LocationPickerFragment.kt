/*
 * Shows a Mapbox map with one draggable marker so the user can pick a location, then sends that
 * position to the parent fragment's view models. The start point comes from the fragment
 * arguments, is read in onCreate, and is used once the map style loads in initMapbox.
 * onActivityCreated adds a full-width "Hotovo" button. Pressing it reads the marker's current
 * position, passes it to onPicked, and removes this fragment from the parent's child fragment
 * manager.
 */
package cz.jalmevel.cityguide.fragment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.Property

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.defects.DefectViewModel
import cz.jalmevel.et_kutils.events.EventViewModel
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETBitmap
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.DisplayUtils

class LocationPickerFragment : MapBoxMapFragment() {
    companion object {
        /**
         * A null coordinate falls back to the matching c.defaultLocation value, so the bundle
         * always holds both keys.
         */
        fun newInstance(lat: Double?, lng: Double?): LocationPickerFragment {
            val f = LocationPickerFragment()
            f.arguments = Bundle().apply {
                putDouble("lat", lat ?: c.defaultLocation.lat)
                putDouble("lng", lng ?: c.defaultLocation.lng)
            }
            return f
        }
    }
    var symbolManager: SymbolManager? = null

    var defLat = c.defaultLocation.lat
    var defLng = c.defaultLocation.lng

    /**
     * Shows the toolbar with the back action and hides bottom navigation while the picker is open.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(sectionColor, sectionTitle, true)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    /**
     * Returns true so the back press counts as handled. The fragment only removes itself when it
     * has a parent fragment.
     */
    override fun onBackPressed(): Boolean {
        (parentFragment?.childFragmentManager?.beginTransaction()?.remove(this)?.commit())
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getDouble gives 0.0 for a missing key, but newInstance always writes both keys.
        arguments?.run {
            defLat = getDouble("lat")
        }
        arguments?.run {
            defLng = getDouble("lng")
        }
    }

    override fun initMapbox(first: Boolean) {
        // Everything in this block runs only after the style finishes loading, because
        // SymbolManager and addImage both need the loaded style.
        mapBoxMap?.setStyle("mapbox://styles/mapbox/streets-v11") {
            symbolManager = SymbolManager(view!!.findViewById<MapView>(R.id.mapBoxMapView),
                mapBoxMap!!, it)

            val latLng = LatLng(defLat, defLng)
            mapBoxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0))

            // The symbol below refers to this bitmap by the same image id, so the image must be
            // added first.
            it.addImage("iconToRefactor", context!!.getETBitmap(R.drawable.ic_map_marker))

            // A single draggable symbol is created here. The button's click handler reads it back
            // as the manager's first annotation.
            symbolManager?.create(
                SymbolOptions()
                    .withDraggable(true)
                    .withIconImage("iconToRefactor")
                    .withLatLng(latLng))
            symbolManager?.iconAllowOverlap = true
            symbolManager?.iconTranslate = arrayOf(-4f,5f)
            symbolManager?.iconRotationAlignment = Property.ICON_ROTATION_ALIGNMENT_VIEWPORT

            // Rotation is disabled so the map stays north-up, matching the viewport-aligned icon.
            mapBoxMap?.uiSettings?.isRotateGesturesEnabled = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity ?: return
        addFab(context!!)
    }

    // Hands the picked position to the parent's defect and event view models
    fun onPicked(position: LatLng?) {
        parentFragment ?: return
        position ?: return
        // The empty provider string is only a label; just latitude and longitude are filled in.
        val location = Location("").apply {
            latitude = position.latitude
            longitude = position.longitude
        }
        // Both view models are scoped to the parent fragment, so the parent's screens see the same
        // instances. postValue delivers the value to observers later, on the main thread.
        ViewModelProviders.of(parentFragment!!).get(DefectViewModel::class.java).position.postValue(
            location
        )
        ViewModelProviders.of(parentFragment!!).get(EventViewModel::class.java).position.postValue(
            location
        )
    }

    var fab: AppCompatButton? = null
    fun addFab(context: Context) {
        // The null check ensures the button is inflated and added only once per fragment instance.
        if (fab == null) {
            fab = LayoutInflater.from(context).inflate(R.layout.layout_fab,
    null) as AppCompatButton
            fab?.text = "Hotovo"
            val frameLayout =
                view!!.findViewById<CoordinatorLayout>(R.id.frameLayout)
            // The button is inflated with a null root, so addView gives it CoordinatorLayout
            // default layout params, which the cast below then adjusts.
            frameLayout?.addView(fab)
            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            params?.gravity = Gravity.BOTTOM
            params?.bottomMargin = getDp(32)
            params?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = getDp(50)
            fab?.layoutParams = params

            fab?.setOnClickListener { _ ->
                symbolManager?.annotations?.valueAt(0)?.run {
                    onPicked(this.latLng)
                    parentFragment?.childFragmentManager?.beginTransaction()?.remove(this@LocationPickerFragment)?.commit()
                }
            }

            val color = appContext.getETColor(R.color.colorPrimary)

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fab?.setBackgroundColor(color)
            } else {
                val shape = GradientDrawable()
                shape.setColor(color)
                // A 25dp radius is half of the 50dp height, so the button gets fully rounded ends.
                shape.cornerRadius = getDp(25f)
                fab?.background = shape
            }
            fab?.visibility = View.VISIBLE
        }
    }
}
