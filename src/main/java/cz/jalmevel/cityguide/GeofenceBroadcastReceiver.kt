/*
 * Turns geofence ENTER broadcasts into item notifications. The event's numeric request ids are
 * used as item guids. A background thread then loads those items and skips each one shown more
 * recently than its minDelay. For every other item it posts a notification that opens MainActivity
 * on that item. goAsync keeps the broadcast alive until the thread calls finish.
 */
package cz.jalmevel.cityguide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.app.PendingIntent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.utils.BeaconUtils
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.GeofenceNotif
import cz.jalmevel.cityguide.utils.TextMaker
import java.util.Date

/** Geofence ENTER transitions planned by GeofencingUtils (request id = item guid): notifies about the item, at most once per its minDelay. */
class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val event = GeofencingEvent.fromIntent(intent)
        if (event == null || event.hasError() || event.geofenceTransition != Geofence.GEOFENCE_TRANSITION_ENTER) return
        // Request ids that do not parse as Long are dropped; a null geofence list ends the call
        // before goAsync.
        val guids = event.triggeringGeofences?.mapNotNull { it.requestId.toLongOrNull() } ?: return
        val pending = goAsync()
        Thread {
            val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(GeofenceNotif::class.java)
            getDB().itemDao().getListFull(guids).forEach { item ->
                DebugLogManager.log(DebugLogManager.Type.GEOFENCE, "enter ${item.guid} ${item.title}")
                // minDelay is read from the JSON value of the item's GEOFEONCING_NOTIFICATION
                // attribute; with no attribute or no parsed value it is 0, so the item is notified
                // on every entry.
                val minDelay = item.attributes.firstOrNull { it.type == AttributeType.GEOFEONCING_NOTIFICATION.value }
                        ?.value?.let { adapter.fromJson(it)?.minDelay } ?: 0
                val lastShown = CityguidePrefs.getItemNotificationShowed(item)
                // Both sides are milliseconds: shown 60000 ms ago with minDelay 3600000 skips only
                // this item, and the loop goes on.
                if (lastShown != null && Date().time - lastShown < minDelay) return@forEach
                // The time is stored before posting, so another entry within minDelay is skipped.
                CityguidePrefs.setItemNotificationShowed(item)

                BeaconUtils.createNotificationChannel(context)
                val mainIntent = Intent(context, MainActivity::class.java)
                // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK
                // makes MainActivity start afresh with the guid extra.
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                mainIntent.putExtra(DEEPLINK_ITEM_GUID, item.guid)
                val builder = NotificationCompat.Builder(context, BeaconUtils.getCHANNEL_ID())
                        .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                        .setContentTitle(item.title.toString())
                        .setContentText(TextMaker.subtitle(item))
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, item.guid.toInt(), mainIntent, 0))
                // The guid as Int is the notification id, so a new notification for the same item
                // replaces the old one.
                NotificationManagerCompat.from(context).notify(item.guid.toInt(), builder.build())
            }
            pending.finish()
        }.start()
    }
}
