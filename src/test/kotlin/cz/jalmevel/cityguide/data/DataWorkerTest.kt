/*
 * Runs MessagesWorker through a WorkManager built on synchronous executors. It checks that the
 * worker's silent import stores the data when LAST_PLANNED_UPDATE is 25 hours old, but not when it
 * is 23 hours old. The delegate set for each run is cleared after every test, so later tests get
 * the default WorkManager.
 */
package cz.jalmevel.cityguide.data

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.data.DataTestSupport.offMain
import cz.jalmevel.cityguide.data.DataTestSupport.waitFor
import cz.jalmevel.cityguide.utils.MessagesWorker
import cz.jalmevel.et_kutils.appContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataWorkerTest {
    @After
    fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    /**
     * Stores the last planned update, installs the synchronous WorkManager, enqueues one
     * MessagesWorker and waits until that work has finished with SUCCEEDED. Any import it starts
     * may still be running afterwards.
     */
    private fun runWorker(lastPlannedUpdate: Long) {
        appContext.getSharedPreferences("cz.jalmevel.cityguide.PREFS", Context.MODE_PRIVATE).edit()
                .putLong("LAST_PLANNED_UPDATE", lastPlannedUpdate).commit()
        // WorkManager on a synchronous executor (no work-testing for work-runtime 2.3.4)
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        // setDelegate makes WorkManager.getInstance return this instance.
        WorkManagerImpl.setDelegate(WorkManagerImpl(appContext, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        val request = OneTimeWorkRequest.from(MessagesWorker::class.java)
        WorkManager.getInstance(appContext).enqueue(request)
        var state: WorkInfo.State? = null
        waitFor { state = WorkManager.getInstance(appContext).getWorkInfoById(request.id).get(1, TimeUnit.SECONDS).state; state!!.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
    }

    /**
     * Counts how many of three imported items exist, with the query run on a separate thread and
     * joined.
     */
    private fun itemCount(): Int {
        var n = 0
        offMain { n = DB.itemDao().getList(listOf(1001, 1101, 2001)).size }
        return n
    }

    @Test
    fun silentUpdateImportsOnlyAfter24Hours() {
        DataTestSupport.setUp()
        runWorker(Date().time - TimeUnit.HOURS.toMillis(23))
        // Absence cannot be waited for, so the looper is pumped for a fixed 30 rounds of about 20
        // ms before counting.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } // nothing comes
        assertEquals(0, itemCount())

        runWorker(Date().time - TimeUnit.HOURS.toMillis(25))
        waitFor { itemCount() == 3 }
    }
}
