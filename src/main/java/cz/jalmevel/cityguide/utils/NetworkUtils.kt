/*
 * Reports whether the device currently has a connected active network, using the
 * ConnectivityManager from the given context or from appContext.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import cz.jalmevel.et_kutils.appContext

@Deprecated("Pouzivej NetworkUtils z et-kutils" )
class NetworkUtils {
    companion object {
        fun checkConnection(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            // If the service is not a ConnectivityManager or no network is active, the chain
            // yields null and the comparison returns false.
            val activeNetwork: NetworkInfo? = (cm as? ConnectivityManager)?.activeNetworkInfo
            return activeNetwork?.isConnected == true
        }

        fun isOnline(): Boolean {
            return checkConnection(appContext)
        }
    }
}
