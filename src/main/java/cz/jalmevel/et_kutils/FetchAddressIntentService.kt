/*
 * Runs on the IntentService worker thread. It reads the receiver and Location extras and asks the
 * platform Geocoder for at most one address. It then replies once, with the joined address lines
 * or a Czech error text under RESULT_DATA_KEY. Nothing is sent when the receiver extra is missing.
 */
package cz.jalmevel.et_kutils

import android.app.IntentService
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import java.util.Locale

/**
 * Zpetne geokodovani: k Location z intentu najde adresu a posle ji pres ResultReceiver
 * (kod 0 = adresa, 1 = chyba s textem chyby).
 */
class FetchAddressIntentService : IntentService("FetchAddressIntentService") {

    companion object {
        const val SUCCESS_RESULT = 0
        const val FAILURE_RESULT = 1
        /**
         * Extra keys that the caller uses to build the intent and to read the result Bundle.
         */
        const val RECEIVER = "cz.jalmevel.cityguide.locationaddress.RECEIVER"
        const val RESULT_DATA_KEY = "cz.jalmevel.cityguide.locationaddress.RESULT_DATA_KEY"
        const val LOCATION_DATA_EXTRA = "cz.jalmevel.cityguide.locationaddress.LOCATION_DATA_EXTRA"
    }

    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        // Without a receiver no reply is possible, so the intent is dropped without a word.
        val receiver = intent?.getParcelableExtra<ResultReceiver>(RECEIVER) ?: return
        val location = intent.getParcelableExtra<Location>(LOCATION_DATA_EXTRA)
        if (location == null) {
            deliver(receiver, FAILURE_RESULT, "Nebyla zadána poloha.")
            return
        }
        val address = try {
            // A null or empty result list becomes null here and is reported as not found.
            Geocoder(this, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: IllegalArgumentException) {
            deliver(receiver, FAILURE_RESULT, "Neplatná poloha: ${location.latitude}, ${location.longitude}")
            return
        } catch (e: Exception) {
            deliver(receiver, FAILURE_RESULT, "Služba pro zjištění adresy není dostupná.")
            return
        }
        if (address == null) {
            deliver(receiver, FAILURE_RESULT, "Adresa nebyla nalezena.")
        } else {
            val text = (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }.joinToString(", ")
            deliver(receiver, SUCCESS_RESULT, text)
        }
    }

    private fun deliver(receiver: ResultReceiver, resultCode: Int, message: String) {
        receiver.send(resultCode, Bundle().apply { putString(RESULT_DATA_KEY, message) })
    }
}
