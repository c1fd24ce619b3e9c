/*
 * Opens navigation to a coordinate. It first sends a geo: intent pinned to the Google Maps
 * package, with the description as the query. If no activity handles that, it sends a maps web URL
 * with the coordinates as the destination. If that also fails, it shows a long Czech toast.
 */
@file:JvmName("IntentUtilsKt")

package cz.jalmevel.cityguide.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

@Deprecated("Pouzivej IntentUtils z et-kutils")
fun Any.navigateFromHeretoB(context: Context, dstLatitude: Double, dstLongitude: Double, dstDescription: String) {
    // Uri.encode escapes the description so spaces or '&' cannot break the query string.
    val gmmIntentUri = Uri.parse("geo:$dstLatitude,$dstLongitude" + "?q=" + Uri.encode(dstDescription))
    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
    mapIntent.`package` = "com.google.android.apps.maps"
    try {
        context.startActivity(mapIntent)
    } catch (ex: ActivityNotFoundException) {
        try {
            // The fallback URL carries only the coordinates; the description is dropped.
            val unrestrictedIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=$dstLatitude,$dstLongitude")
            )
            context.startActivity(unrestrictedIntent)
        } catch (innerEx: ActivityNotFoundException) {
            Toast.makeText(context, "Pro tuto akci je nutné nainstalovat aplikaci Google Mapy.", Toast.LENGTH_LONG).show()
        }
    }
}
