@file:JvmName("AppKt")

package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.config.Config
import cz.jalmevel.cityguide.config.ConfigManager
import cz.jalmevel.cityguide.preparator.CityguideDatabase
import cz.jalmevel.et_kutils.appContext

// The same instances as App.config and App.database (both are process singletons, App.initialize creates them
// first), reached without the App class so that the code reading them does not wait for App to compile.
fun getC(): Config {
    return ConfigManager.getConfigClass(appContext)
}

fun getDB(): CityguideDatabase {
    // The fixture flag is always false here. Only App.initialize passes the computed choice.
    return CityguideDatabase.getDatabase(appContext, false)
}

/** The app's configuration and database, as the code reads them (the same as [getC] and [getDB]). */
val c: Config
    @JvmName("c") get() = getC()

val DB: CityguideDatabase
    @JvmName("DB") get() = getDB()

val db: CityguideDatabase
    get() = getDB()

fun isRunningTest(): Boolean {
    return try {
        // Espresso is found only when test libraries are packaged. Otherwise forName throws and
        // this returns false.
        Class.forName("androidx.test.espresso.Espresso")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
