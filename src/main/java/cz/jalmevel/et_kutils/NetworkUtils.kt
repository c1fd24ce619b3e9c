/*
 * Reports connectivity from the active network info. It returns false when there is no
 * ConnectivityManager or no active network. isOnline runs the same check against appContext.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.net.ConnectivityManager

@Suppress("unused")
class NetworkUtils {
    companion object {
        fun checkConnection(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val networkInfo = manager?.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

        fun isOnline(): Boolean = checkConnection(appContext)
    }
}
