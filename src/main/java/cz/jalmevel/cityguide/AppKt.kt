@file:JvmName("AppKt")

package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.config.Config
import cz.jalmevel.cityguide.preparator.CityguideDatabase

fun getC(): Config {
    return App.config
}

fun getDB(): CityguideDatabase {
    return App.database
}

fun isRunningTest(): Boolean {
    return try {
        Class.forName("androidx.test.espresso.Espresso")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
