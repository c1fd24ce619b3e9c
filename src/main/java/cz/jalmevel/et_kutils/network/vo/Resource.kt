/*
 * Pairs loaded data with a Status and an optional message, built through the companion factories.
 * The observeOnceWhenFinished extension follows a Resource stream only until its load ends.
 */
package cz.jalmevel.et_kutils.network.vo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Data se stavem nacitani. */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)
        fun <T> error(msg: String, data: T? = null): Resource<T> = Resource(Status.ERROR, data, msg)
        fun <T> errorConnection(msg: String, data: T? = null): Resource<T> = Resource(Status.ERROR_CONNECTION, data, msg)
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }
}

/** Preposila hodnoty [observer]u a odpoji se po prvni hodnote, ktera uz neni LOADING. */
fun <T> LiveData<Resource<T>>.observeOnceWhenFinished(owner: LifecycleOwner, observer: Observer<Resource<T>>) {
    // Wraps observer in a second observer so that the wrapper can remove itself; the wrapper is
    // what stays registered with owner.
    observe(owner, object : Observer<Resource<T>> {
        override fun onChanged(t: Resource<T>?) {
            observer.onChanged(t)
            // A null or LOADING value keeps the subscription; the first SUCCESS, ERROR or
            // ERROR_CONNECTION value is delivered and then ends it.
            if (t != null && t.status != Status.LOADING) removeObserver(this)
        }
    })
}
