/*
 * Starts the app process: outside a ProcessPhoenix restart it records the app version, loads the
 * config, opens the database, sets default paddings, picks the logging tree, starts OneSignal
 * push, records the launch, schedules a daily messages worker and starts Mapbox. Config and
 * database live in lateinit companion fields, so nothing may read them before initialize has set
 * them. A tapped notification reaches MainActivity through intent extras, either as a deeplink
 * (guid and url) or as a plain title and body message.
 */
package cz.jalmevel.cityguide

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.jakewharton.processphoenix.ProcessPhoenix
import com.mapbox.mapboxsdk.Mapbox
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import cz.jalmevel.cityguide.config.Config
import cz.jalmevel.cityguide.config.ConfigManager
import cz.jalmevel.cityguide.preparator.CityguideDatabase
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.MessagesWorker
import cz.jalmevel.cityguide.utils.OneSignalHandler
import cz.jalmevel.cityguide.utils.ReleaseTree
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import timber.log.Timber
import java.util.concurrent.TimeUnit

class App : BaseApp(), Configuration.Provider {

    companion object {
        lateinit var config: Config
        lateinit var database: CityguideDatabase
    }

    override fun initialize() {
        super.initialize()

        // A ProcessPhoenix restart process returns here, so in that process config and database
        // stay unset.
        if (ProcessPhoenix.isPhoenixProcess(this)) return
        checkVersionUpgrade()
        config = ConfigManager.getConfigClass(this)

        // Assets are used only outside Espresso tests and debug mode, and only when useAssetsForDb
        // is true or null, because the check is != false: null gives true, false gives false.
        val loadFromFixture = if (!isRunningTest() && !DevPrefs.debugMode) {
			config.useAssetsForDb != false
		} else false

        database = CityguideDatabase.getDatabase(applicationContext, loadFromFixture)

        Defaults.apply {
            paddingLeft = getDp(16)
            paddingRight = getDp(16)
            paddingTop = getDp(16)
            paddingBottom = getDp(16)
        }

        if (!DevPrefs.isDevOrDebug()) {
            Timber.plant(ReleaseTree())
        }

        //skip the OneSignal init when the app id is set to "none"
        val appName = packageManager
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.get("onesignal_app_id")
        // A missing meta-data key gives null, and null is not "none", so OneSignal still starts in
        // that case.
        if (appName?.toString() != "none") {
            OneSignal
                    .startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .setNotificationOpenedHandler(object : OneSignal.NotificationOpenedHandler {
                        override fun notificationOpened(result: OSNotificationOpenResult) {
                            val extras = result.notification.payload.additionalData
                            if (extras != null) {
                                // optString yields an empty string for a missing key, so toLong
                                // throws and guid becomes 0; text such as "abc" also gives 0.
                                val guid: Long = try {
                                    extras.optString("guid").toLong()
                                } catch (ex: Exception) {
                                    0
                                }
                                val url = extras.optString("url", null)
                                // A deeplink needs a positive guid or a url, and both extras are
                                // always put, so guid may be 0 while url is set.
                                if (guid > 0 || url != null) {
                                    val myIntent = Intent(this@App, MainActivity::class.java)
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context, not from an activity.
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    myIntent.putExtra(DEEPLINK_ITEM_GUID, guid)
                                    myIntent.putExtra(DEEPLINK_ITEM_URL, url)
                                    startActivity(myIntent)
                                } else {
                                    showSimpleMsg(
                                            result.notification.payload.title,
                                            result.notification.payload.body
                                    )
                                }
                            } else {
                                showSimpleMsg(
                                        result.notification.payload.title,
                                        result.notification.payload.body
                                )
                            }
                        }
                    })
                    .init()   // call init after setting all the config params
            OneSignal.setLocationShared(false)
            OneSignalHandler.handleOnAppStart()
        }

        CityguidePrefs.saveLastLaunched()
        registerMessageWorker()
        Mapbox.getInstance(appContext, getC().mapBoxApiKey)
    }

    /**
     * Any stored version other than 1, or none at all, runs versionUpgrade; a null stored version
     * marks the first run. setLastVersion is called on every start, whether or not an upgrade ran.
     */
    private fun checkVersionUpgrade() {
        val lastVersion = CityguidePrefs.lastVersion
        if (lastVersion == null || lastVersion != 1) {
            versionUpgrade(CityguidePrefs.lastVersion, 1, CityguidePrefs.lastVersion == null)
        }
        CityguidePrefs.setLastVersion()
    }

    fun versionUpgrade(oldVersionCode: Int?, newVersionCode: Int, isFirstRun: Boolean) {

    }

    /**
     * Set once the periodic work is enqueued, so later calls in the same process skip enqueuing.
     */
    var messageOperation: Operation? = null

    // WorkManager is initialised on demand from here when no WorkManagerInitializer provider ran before (a host without one)
    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    fun showSimpleMsg(title: String, message: String) {
        val myIntent = Intent(this, MainActivity::class.java)
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        myIntent.putExtra(DEEPLINK_ITEM_TITLE, title)
        myIntent.putExtra(DEEPLINK_ITEM_BODY, message)
        startActivity(myIntent)
    }

    /**
     * The last planned update is saved on every call, even when the work is already enqueued.
     * REPLACE swaps out any existing "messageWorker" work, so the 24-hour period starts again on
     * each new process. The worker runs only while a network is connected.
     */
    fun registerMessageWorker() {
        Timber.i("Registering silent update(${messageOperation == null})")
        CityguidePrefs.setLastPlannedUpdate()
        if (messageOperation == null) {
            val mWorkRequest = PeriodicWorkRequest.Builder(MessagesWorker::class.java, 24, TimeUnit.HOURS)
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .addTag("messageWorker")
                    .build()
            messageOperation = WorkManager.getInstance(this).enqueueUniquePeriodicWork("messageWorker", ExistingPeriodicWorkPolicy.REPLACE, mWorkRequest)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex has to be installed right after the base context is attached, before classes
        // from secondary dex files are loaded.
        MultiDex.install(this)
    }
}
