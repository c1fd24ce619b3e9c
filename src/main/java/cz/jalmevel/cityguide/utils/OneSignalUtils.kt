/*
 * Reads the OneSignal player id from OneSignal's private preferences, or otherwise returns a
 * random 32-character value prefixed with "X_".
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import com.onesignal.OneSignal
import cz.jalmevel.cityguide.RandomString
import cz.jalmevel.et_kutils.appContext

class OneSignalUtils {
    companion object {
        fun getId(): String {
            val oneSignalPrefs = appContext.getSharedPreferences(
                OneSignal::class.java.simpleName,
                Context.MODE_PRIVATE
            )
            // Without a stored id, each call makes a new random value, so results differ between
            // calls.
            return oneSignalPrefs.getString("GT_PLAYER_ID", "X_${RandomString(32).nextString()}") ?: "X_${RandomString(32).nextString()}"
        }
    }
}
