/*
 * Keeps the Event being edited and an observable, nullable location for the ViewModel's lifetime.
 */
package cz.jalmevel.et_kutils.events

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EventViewModel : ViewModel() {
    var event = Event()
    var position = MutableLiveData<Location?>()
}
