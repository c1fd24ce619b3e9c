/*
 * A periodic background job: it starts a silent import through CityguidePreparatorRepository only
 * when more than 24 hours have passed since CityguidePrefs.lastPlannedUpdate. Otherwise it just
 * logs, and it reports success in both cases.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository

import java.util.Date
import java.util.concurrent.TimeUnit

import timber.log.Timber

class MessagesWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        // This is milliseconds since the last planned update. A stored time in the future gives a
        // negative value, so the import is skipped.
        val timeDiff = Date().time - CityguidePrefs.lastPlannedUpdate

        if (timeDiff > TimeUnit.HOURS.toMillis(24)) {
            Timber.i("Silent update started")
            CityguidePreparatorRepository().importSilently()
        } else {
            Timber.i("Silent update skiped")
        }

        return Result.success()
    }

}
