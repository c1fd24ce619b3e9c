package cz.jalmevel.et_kutils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Vytvoří objekt, na kterém se při onChanged zavolá daný kód a současně odpojí.
 */
fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    observeForever(object : Observer<T> {
        override fun onChanged(t: T?) {
            observer.onChanged(t)
            // Removed after the first delivery, even when that value is null. observeForever must
            // run on the main thread.
            removeObserver(this)
        }
    })
}
