/*
 * A map screen where a signed-in user places a draggable marker and picks a feeling type, with an
 * optional comment, for that spot. Tapping the header toggles an expanding panel. Opening it loads
 * the feeling types as radio buttons, places the marker, and hides the menu and filter layers.
 * Closing it removes the marker and restores them. While the panel is open, map clicks move the
 * marker. The fields checkedFeelingId, feelingComment and infoMarker hold the state that
 * sendFeeling hands to its send closure.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.lifecycle.Observer

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions

import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.preparator.FeelingType
import cz.jalmevel.cityguide.preparator.FeelingsRepository
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished

import kotlinx.android.synthetic.main.fragment_feeling_map.*

class FeelingMapFragment : AdvancedMapFragment() {

    companion object {

        /**
         * Stores the section as a serializable argument under "BUNDLE_KEY_SECTION".
         */
        fun newInstance(section: SectionBrief): FeelingMapFragment {
            return FeelingMapFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("BUNDLE_KEY_SECTION", section)
                arguments = bundle
            }
        }
    }

    // Flipped only by the header click; it gates whether map clicks place markers.
    var isExpanded = false
    // Set by the radio button listener; it stays null until some feeling type is checked.
    var checkedFeelingId: Int? = null
    // Reset to null each time the panel opens; the comment dialog's listener fills it.
    var feelingComment: String? = null

    // Keeps the inflated layout in rootView as well as returning it.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_feeling_map, container, false)
        return rootView
    }

    override fun onLatLngClick(latlng: LatLng) {
        if (isExpanded) {
            addMarker(latlng)
        }
    }

    // Only when the style is fully loaded are location and the header listeners set up; otherwise
    // nothing happens.
    override fun addSourcesIfAllIsReady() {
        val isStyleLoaded = mapBoxMap?.style?.isFullyLoaded == true
        if (isStyleLoaded) {
            enampleMyLocation()
            initInfoWindow()
        }
    }

    // Empty overrides, so calls to these from the base class do nothing here.
    override fun removeInfoMarker() {}

    override fun showBottomInfoWindow(show: Boolean, showBig: Boolean) {}

    // Shows or hides menu group 0, then reads the filter prefs once. It always hides every
    // third-level layer first. When re-enabling with no second- or third-level selection, all
    // third-level layers are shown; otherwise only the selected filters are shown. For example,
    // with nothing selected, every third-level layer ends up visible.
    fun disableLayersAndFilters(disable: Boolean) {
        menu?.apply {
            setGroupVisible(0, !disable)
        }
        viewModel.filterPrefs.observeOnce(Observer<FilterPrefs> {
            it.getAllFiltersByType(OptionType.THIRD_LEVEL_FILTER.value).forEach { filter -> showLayers(filter, false) }
            if (!disable) {
                if (it.getSelectedByType(OptionType.THIRD_LEVEL_FILTER.value).isEmpty() && it.getSelectedByType(OptionType.SECOND_LEVEL_FILTER.value).isEmpty()) {
                    it.getAllFiltersByType(OptionType.THIRD_LEVEL_FILTER.value).forEach { filter -> showLayers(filter, true) }
                } else {
                    it.selected.forEach { filter -> showLayers(filter, true) }
                }
                if (!it.getSelectedByType(OptionType.SECOND_LEVEL_FILTER.value).isEmpty()) {
                    it.selected.forEach { filter -> showLayers(filter, true) }
                }
            }
        })
    }

    // Reverses showInfoWindow: it removes the marker, collapses the panel and restores the layers.
    fun hideInfoWidnow() {
        removeMarker()
        arrowImageView.setImageResource(R.drawable.ic_arrow_down)
        refreshLinearLayout.visible(false)
        progressBarInfoWindow.visible(false)
        infoWindowLinearLayout.collapse()
        disableLayersAndFilters(false)
    }

    // The comment is cleared before the types reload, so each opening starts with an empty entry.
    // addMarker without an argument falls back to location or camera.
    fun showInfoWindow() {
        arrowImageView.setImageResource(R.drawable.ic_arrow_up)
        feelingComment = null
        commentTextView.text = null
        loadDataForFeelings()
        expand(infoWindowLinearLayout)
        addMarker()
        disableLayersAndFilters(true)
    }

    fun showNoAuthDialog() {
        // Only the positive button has an action, which opens the profile screen.
        context?.showYesNoDialog(getString(R.string.no_authorized_title), "Pro přidávání pocitů je nutné být přihlášen. Chcete přejít na Profil?", { _, _ ->
            navigator?.navigateToProfileNotVerified()
        })
    }

    fun initInfoWindow() {
        headerInfoWindoLinearLayout.setOnClickListener {
            // Unauthorised taps show the dialog and leave isExpanded unchanged.
            if (FirebaseAuthUtils.isAuthorized().not()) {
                showNoAuthDialog()
                return@setOnClickListener
            }
            isExpanded = !isExpanded
            if (isExpanded) {
                showInfoWindow()
            } else {
                hideInfoWidnow()
            }
        }

        refreshLinearLayout?.setOnClickListener {
            loadDataForFeelings()
        }
        sendButton?.setOnClickListener {
            sendFeeling()
        }
        // The closure receives this fragment; its dialog listener writes the typed comment back
        // into feelingComment.
        commentTextView.setOnClickListener(FeelingMapFragmentInitInfoWindowClosure4(this))
    }

    fun sendFeeling() {
        val markerPosition = infoMarker?.latLng
        // Passes the checked id and the marker's latitude and longitude to the send closure; any
        // of these can be null, for example when there is no marker.
        lets(checkedFeelingId, infoMarker?.latLng?.latitude, infoMarker?.latLng?.longitude, FeelingMapFragmentSendFeelingClosure(this))
    }

    fun addMarker(clickLatLng: LatLng? = null) {
        // Falls back to the last known location, then to the camera target
        val centerLatLng = clickLatLng ?: if (mapBoxMap?.locationComponent?.isLocationComponentActivated == true) {
            val location = mapBoxMap?.locationComponent?.lastKnownLocation
            location?.let {
                LatLng(location.latitude, location.longitude)
            } ?: mapBoxMap?.cameraPosition?.target
        } else mapBoxMap?.cameraPosition?.target
        // Deleting all symbols first keeps at most one marker on the map.
        symbolManager?.deleteAll()
        infoMarker = symbolManager?.create(SymbolOptions()
                .withIconAnchor("center")
                .withDraggable(true)
                .withIconImage("markerIcon")
                .withLatLng(centerLatLng)
        )
        // Moves the camera to the marker at zoom 11.
        animateCameraToPosition(centerLatLng!!, 11.0)
    }

    fun removeMarker() {
        symbolManager?.deleteAll()
        infoMarker = null
    }

    fun loadDataForFeelings() {
        // Old radio groups are removed first so repeated loads do not stack.
        feelingTypesLinearLayout.removeAllViews()
        FeelingsRepository().feelingTypes().observeOnceWhenFinished(this, androidx.lifecycle.Observer {
            // LOADING shows the progress bar and hides the retry row. SUCCESS builds the buttons.
            // Any other final status shows the retry row. SUCCESS with null data adds nothing.
            when (it.status) {
                Status.LOADING -> {
                    refreshLinearLayout.visible(false)
                    progressBarInfoWindow.visible(true)
                }
                else -> {
                    progressBarInfoWindow.visible(false)
                    when (it.status) {
                        Status.SUCCESS -> {
                            it?.data?.let { feelingTypes ->
                                addFeelingTypes(feelingTypes)
                            }
                        }
                        else -> {
                            refreshLinearLayout.visible(true)
                        }
                    }
                }
            }
        })
    }

    fun addFeelingTypes(feelingTypes: List<FeelingType>) {
        val radioGroup = RadioGroup(feelingTypesLinearLayout.context)
        feelingTypesLinearLayout.addView(radioGroup)
        // Width is set after addView, because a new view's layoutParams are only assigned when it
        // is added to a parent.
        radioGroup.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        feelingTypes.forEachIndexed { _, feelingType: FeelingType ->
            RadioButton(radioGroup.context).apply {
                // A type is selectable when freeVoteCount is null or nonzero; 0 means no free
                // votes remain.
                isEnabled = feelingType.freeVoteCount == null || feelingType.freeVoteCount != 0
                text = "${feelingType.name} (${feelingType.freeVoteCount}/${feelingType.maxVoteCount})"
                // The id is kept in the tag and read back as Int when the button gets checked.
                tag = feelingType.id
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                    textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        checkedFeelingId = buttonView.tag as Int
                    }
                }
                radioGroup.addView(this)
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // Checks the first enabled button, which sets checkedFeelingId through its listener. With
        // free counts 0 and 2, the second button is checked. Send stays enabled only if some
        // button is enabled.
        val radionButtonEnabled = (0 until radioGroup.childCount).map { radioGroup.getChildAt(it) }.firstOrNull { (it as RadioButton).isEnabled }
        (radionButtonEnabled as? RadioButton)?.isChecked = true
        refreshSendbutton(radionButtonEnabled != null)
    }

    fun refreshSendbutton(enabled: Boolean) {
        // The text colour mirrors the state: accent when enabled, grey when disabled.
        sendButton.isEnabled = enabled
        if (enabled) {
            sendButton.setTextColor(appContext.getETColor(R.color.colorAccent))
        } else {
            sendButton.setTextColor(appContext.getETColor(R.color.grayDelimiter))
        }
    }

    fun expand(v: View, heightPx: Int = getDp(200), timeMs: Long? = null) {
        // Height starts at 0 and the view is made visible so the animation grows it from nothing.
        v.layoutParams.height = 0
        v.visibility = View.VISIBLE
        val a = ExpandAnimation(v, heightPx)
        // The default duration is heightPx divided by density; for example, 600 px at density 3.0
        // gives 200 ms.
        a.duration = timeMs ?: ((heightPx / v.context.resources.displayMetrics.density).toLong())
        v.startAnimation(a)
    }

}
