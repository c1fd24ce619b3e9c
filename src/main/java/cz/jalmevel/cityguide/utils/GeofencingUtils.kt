/*
 * Registers enter geofences with Play location services for items that carry a geofencing
 * notification attribute. planGeofencingNotification reads those attributes on the IO dispatcher
 * and collects their item ids. It loads the full items and turns each into a Geofence with
 * getGeofence. It then registers the list, using the request from getGeofencingRequest and the
 * broadcast from getGeofenceIntent. Registration success or failure is only logged.
 */
package cz.jalmevel.cityguide.utils

import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.cityguide.DebugLogManager
import cz.jalmevel.cityguide.GeofenceBroadcastReceiver
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.getDB
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.lets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class GeofencingUtils {
    companion object {
        fun planGeofencingNotification() {
            DebugLogManager.log(DebugLogManager.Type.GEOFENCE, "planGeofencingNotification().")
            // runBlocking holds the caller until the database reads and the addGeofences call
            // return, but the success and failure listeners run later.
            runBlocking {
                withContext(Dispatchers.IO) {
                    val db = getDB()
                    val attributes = db.attributeDao().getAttributesByType(AttributeType.GEOFEONCING_NOTIFICATION.value)
                    val guids = mutableListOf<Long>()
                    // A null attribute list or a null attributeItem adds nothing, so guids can be
                    // empty.
                    attributes?.forEach { a -> a.attributeItem?.let { guids.add(it) } }
                    val itemsWithGeofences = db.itemDao().getListFull(guids)

                    val geofenceList: ArrayList<Geofence> = ArrayList()
                    itemsWithGeofences?.forEach { item ->
                        val geofence = getGeofence(item)
                        geofence?.let { geofenceList.add(it) }
                    }

                    val geofencingClient = GeofencingClient(appContext)
                    // This check is needed because GeofencingRequest.Builder.build throws when no
                    // geofence was added.
                    if (geofenceList.isNotEmpty()) {
                        geofencingClient.addGeofences(getGeofencingRequest(geofenceList), getGeofenceIntent())?.run {
                            addOnSuccessListener {
                                DebugLogManager.log(DebugLogManager.Type.GEOFENCE, "${geofenceList.size} geofences sucessfully registered.")
                            }
                            addOnFailureListener {
                                DebugLogManager.log(DebugLogManager.Type.GEOFENCE, "${geofenceList.size} geofences failed to register.")
                                it.message?.let { DebugLogManager.log(DebugLogManager.Type.GEOFENCE, it) }
                            }
                        }
                    }
                }
            }
        }

        // Builds an enter geofence from the item's geofencing notification attribute; null when it is missing or incomplete.
        fun getGeofence(item: ItemFull): Geofence? {
            // Only the first matching attribute is used if an item has several.
            val geofenceAttribute = item.attributes.firstOrNull { it.type == AttributeType.GEOFEONCING_NOTIFICATION.value }
            // A new Moshi adapter is built on every call.
            val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(GeofenceNotif::class.java)
            var geofence: Geofence? = null

            geofenceAttribute?.value?.let {
                // Malformed JSON gives null here, so the item gets no geofence rather than failing
                // the whole plan.
                val geofenceNotif = try { adapter.fromJson(it) } catch (e: Exception) { null }
                // center[0] is used as latitude and center[1] as longitude. A center with one
                // element, or a missing radius or minDelay, leaves geofence null. The request id
                // is the item guid, so adding the same item again replaces its earlier region.
                lets(geofenceNotif?.center?.getOrNull(0), geofenceNotif?.center?.getOrNull(1), geofenceNotif?.radius, geofenceNotif?.minDelay) { lat, lng, radius, minDelay ->
                    geofence = Geofence.Builder()
                            .setRequestId(item.guid.toString())
                            .setCircularRegion(lat, lng, radius)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                            .build()
                }
            }
            return geofence
        }

        /**
         * INITIAL_TRIGGER_ENTER makes a device that is already inside a region report an enter
         * transition as soon as the region is registered.
         */
        fun getGeofencingRequest(list: ArrayList<Geofence>) = GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER).addGeofences(list)
                .build()

        fun getGeofenceIntent(): PendingIntent {
            val intent = Intent(appContext, GeofenceBroadcastReceiver::class.java)
            // Request code 0 and the same Intent give the same PendingIntent on every call, so all
            // registrations share one delivery to GeofenceBroadcastReceiver.
            val geofencePendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            return geofencePendingIntent
        }
    }
}
