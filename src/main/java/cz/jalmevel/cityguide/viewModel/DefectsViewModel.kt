/*
 * ViewModel keeping one observable LatLng position, which is null until set.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mapbox.mapboxsdk.geometry.LatLng

class DefectsViewModel : ViewModel() {
    var position= MutableLiveData<LatLng>()
}
