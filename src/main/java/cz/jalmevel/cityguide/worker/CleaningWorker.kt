/*
 * A WorkManager worker that turns its TEXT input into a local notification, which opens
 * MainActivity when tapped. It creates the notification channel before building the notification,
 * so posting works even if no channel exists yet.
 */
package cz.jalmevel.cityguide.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.BeaconUtils

/** A block-cleaning reminder planned by BlockCleaningFragment: posts its TEXT as a local notification when due. */
class CleaningWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // With no TEXT there is nothing to show, so the work ends as failed and no notification is
        // posted.
        val text = inputData.getString("TEXT") ?: return Result.failure()
        BeaconUtils.createNotificationChannel(applicationContext)
        val intent = Intent(applicationContext, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val builder = NotificationCompat.Builder(applicationContext, BeaconUtils.getCHANNEL_ID())
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setContentTitle("Blokové čištění")
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(applicationContext, 0, intent, 0))
        // The hash of the work request's UUID serves as the notification id, so each run normally
        // gets its own notification instead of replacing the previous one.
        NotificationManagerCompat.from(applicationContext).notify(id.hashCode(), builder.build())
        return Result.success()
    }
}
