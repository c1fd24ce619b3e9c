/*
 * Holds a ConnectivityManager network type, or TYPE_NO_INTERNET when nothing is connected, and
 * derives whether there is a connection and whether it is mobile data; create builds it from the
 * active NetworkInfo.
 */
package cz.jalmevel.et_kutils.livedata

import android.net.ConnectivityManager
import android.net.NetworkInfo

data class ConnectionInfo(val type : Int) {

    val isConnected : Boolean get() = type != TYPE_NO_INTERNET
    /**
     * Computed once at construction, and since it sits outside the constructor it is not part of
     * equals. It is true only for TYPE_MOBILE.
     */
    val isMobileData : Boolean = type == ConnectivityManager.TYPE_MOBILE

    companion object {

        const val TYPE_NO_INTERNET = -1

        fun create(activeNetwork: NetworkInfo?): ConnectionInfo {
            // A null network, or one that is neither connected nor connecting, maps to
            // TYPE_NO_INTERNET.
            val type =
                if (activeNetwork?.isConnectedOrConnecting == true) activeNetwork!!.type else TYPE_NO_INTERNET
            return ConnectionInfo(type)
        }
    }

}
