/*
 * Publishes ConnectionInfo updates from the connectivity-change broadcast while the LiveData has
 * active observers. onActive registers the receiver and onInactive unregisters it, so the two
 * calls must stay paired. On each broadcast the receiver builds a ConnectionInfo from the active
 * network. It posts that value only when hasChanged, under the chosen strategy, reports a
 * difference from lastValue.
 */
package cz.jalmevel.et_kutils.livedata

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.annotation.IntDef
import androidx.lifecycle.LiveData

/**
 * strategy chooses which differences count as a change; any value other than the two named change
 * strategies behaves like STRATEGY_ALL.
 */
class NetworkLiveData(private val context: Context, @NetworkLiveDataChangedStrategy private val strategy: Int = STRATEGY_ALL) : LiveData<ConnectionInfo>() {

    companion object {
        const val STRATEGY_ALL = 0
        const val STRATEGY_IS_CONNECTED_CHANGED = 1
        const val STRATEGY_TYPE_CHANGED = 2

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(STRATEGY_ALL, STRATEGY_IS_CONNECTED_CHANGED, STRATEGY_TYPE_CHANGED)
        annotation class NetworkLiveDataChangedStrategy
    }

    /**
     * Last posted value, kept across inactive periods. It is null until the first broadcast, so
     * the first value is always posted.
     */
    var lastValue: ConnectionInfo? = null

    val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without extras are ignored.
            if (intent.extras != null) {
                val activeNetwork = connectivityManager.activeNetworkInfo
                val connectionInfo  = ConnectionInfo.create(activeNetwork)

                // Example: with STRATEGY_IS_CONNECTED_CHANGED, a switch from Wi-Fi to mobile data
                // keeps isConnected true and posts nothing, while STRATEGY_TYPE_CHANGED would post
                // it.
                val changed = lastValue?.hasChanged(connectionInfo, strategy) ?: true
                if (changed) {
                    lastValue = connectionInfo
                    // postValue hands the value to the main thread before observers receive it.
                    postValue(connectionInfo)
                }
            }
        }
    }

    /**
     * Declared as a member extension, so it can only be called inside this class.
     */
    fun ConnectionInfo.hasChanged(newValue: ConnectionInfo, @NetworkLiveDataChangedStrategy strategy: Int) = when(strategy) {

        STRATEGY_IS_CONNECTED_CHANGED -> isConnected != newValue.isConnected
        STRATEGY_TYPE_CHANGED -> type != newValue.type
        else -> true
    }

    override fun onActive() {
        super.onActive()
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        context.registerReceiver(networkReceiver, intentFilter)
    }

    override fun onInactive() {
        super.onInactive()
        context.unregisterReceiver(networkReceiver)
    }

}
