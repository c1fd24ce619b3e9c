/*
 * Sets the JVM facade class name for this file's top-level Context extension.
 */
@file:JvmName("ConfigManagerKt")

package cz.jalmevel.cityguide.config

import android.content.Context

fun Context.getClassByName() {
}
