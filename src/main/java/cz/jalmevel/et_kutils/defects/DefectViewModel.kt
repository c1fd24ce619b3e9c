package cz.jalmevel.et_kutils.defects

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the defect form across configuration changes: the defect and the place picked on a map or a floor plan.
 */
class DefectViewModel : ViewModel() {
    /**
     * A fresh Defect with a new random id per ViewModel; it survives configuration changes.
     */
    var defect = Defect()
    val position = MutableLiveData<Location>()
    /**
     * Position picked on a floor plan, as opposed to a map location.
     */
    val xyPosition = MutableLiveData<MapBoxPosition>()
}
