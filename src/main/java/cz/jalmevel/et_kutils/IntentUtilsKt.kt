package cz.jalmevel.et_kutils

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Intent spuštěný z fragmentu a ošetřený kontrolou existence cíle.
 */
fun Any.startSafe(fragment: Fragment, intent: Intent?) {
    // A detached fragment has a null context; then nothing is started.
    fragment.context?.let { IntentUtils.startSafe(it, intent) }
}

/**
 * Intent spuštěný z konktextu a ošetřený kontrolou existence cíle.
 */
fun Any.startSafe(context: Context, intent: Intent?) {
    // The Any receiver makes this callable unqualified from any class.
    IntentUtils.startSafe(context, intent)
}

/**
 * Navigace z aktuální polohy do cíle.
 */
fun Any.navigateFromHeretoB(
    context: Context,
    dstLatitude: Double,
    dstLongitude: Double,
    dstDescription: String
) {
    IntentUtils.navigateFromHeretoB(context, dstLatitude, dstLongitude, dstDescription)
}
