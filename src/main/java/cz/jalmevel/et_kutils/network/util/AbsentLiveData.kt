package cz.jalmevel.et_kutils.network.util

import androidx.lifecycle.LiveData

/** LiveData, ktera ma hned hodnotu null. */
class AbsentLiveData<T : Any?> private constructor() : LiveData<T>() {
    init {
        // postValue delivers the null later on the main thread, not immediately.
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
