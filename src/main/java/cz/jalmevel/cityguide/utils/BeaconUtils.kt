/*
 * Turns a detected beacon into at most one local notification per item per day. On the main thread
 * the beacon's uuid, major and minor are joined with commas, the matching item is looked up and
 * its result observed once, and the item's last-shown time in CityguidePrefs decides whether to go
 * on. The notification channel is then registered, and a notification is posted that opens
 * MainActivity with the item's guid. CHANNEL_ID ties the channel to the notification builder.
 */
package cz.jalmevel.cityguide.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.DEEPLINK_ITEM_GUID
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.observeOnce
import java.util.Date
import java.util.Random

class BeaconUtils {
    companion object {
        public fun onBeaconFound(
            uuid: String,
            major: String,
            minor: String,
            context: Context = appContext
        ) {
            // Posting to the main looper runs the lookup and the observation on the main thread,
            // whatever thread reports the beacon.
            Handler(Looper.getMainLooper()).post {

                println("XXXX beacon $uuid,$major,$minor")

                // The key is the three parts joined by commas, e.g. "uuid,1,2", so it must match
                // the stored beacon string exactly.
                App.database.itemDao().loadByBeaconString("$uuid,$major,$minor").observeOnce {
                    // No item matches this beacon, so nothing is shown.
                    if (it == null) return@observeOnce

                    val lastDate = CityguidePrefs.getItemNotificationShowed(it)
                    // Shown 10 hours ago gives 36,000,000 ms, below 86,400,000, so this call
                    // returns. The time is saved before the notification is built, so later
                    // detections that day are dropped.
                    if (lastDate == null || Date().time - lastDate >= DIFF_DAY_MS) {
                        CityguidePrefs.setItemNotificationShowed(it)
                    } else
                    // XXX Remove to disable 24h cache
                        return@observeOnce

                    createNotificationChannel(context)

                    val mainIntent = Intent(context, MainActivity::class.java)
                    // CLEAR_TASK with NEW_TASK starts MainActivity in a fresh task and clears any
                    // existing one. NEW_TASK is needed when the context is not an activity.
                    mainIntent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    mainIntent.putExtra(DEEPLINK_ITEM_GUID, it.guid)

                    // The request code comes from the guid, so each item gets its own
                    // PendingIntent. Intents that differ only in extras would otherwise match each
                    // other.
                    val pendingIntent = PendingIntent.getActivity(context, it.guid.toInt(), mainIntent, 0)

                    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                        .setContentTitle(it.title.toString())
                        .setContentText(TextMaker.subtitle(it))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        // Set the intent that will fire when the user taps the notification
                        .setContentIntent(pendingIntent)

                    NotificationManagerCompat.from(context).let {
                        // A random id means each post adds a new notification instead of replacing
                        // an earlier one.
                        it.notify(Random().nextInt(), builder.build())
                    }
                }
            }
        }

        /**
         * The same id is used to create the channel and to build the notification.
         */
        private var CHANNEL_ID = "DEBUG_CHANNEL"

        fun getCHANNEL_ID(): String {
            return CHANNEL_ID
        }

        /**
         * Below API 26 this does nothing. On 26 and above, registering an existing id again does
         * not create a duplicate channel.
         */
        internal fun createNotificationChannel(context: Context = appContext) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = "Debug"
                val descriptionText = "Test"
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                    description = descriptionText
                }
                // Register the channel with the system
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}
