package cz.jalmevel.et_kutils

import android.app.Application

/**
 * Zaklad aplikace: nastavi globalni [appContext] a zavola [initialize].
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before FlipperManager and initialize, so both can already use appContext.
        appContext = applicationContext
        FlipperManager.init(this)
        initialize()
    }

    open fun initialize() {
    }
}
