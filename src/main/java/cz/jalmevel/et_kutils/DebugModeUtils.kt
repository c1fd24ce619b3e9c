/*
 * Stores one boolean in a private preferences file named after the package plus PREFS_SUFFIX. The
 * context defaults to appContext.
 */
package cz.jalmevel.et_kutils

import android.content.Context

@Deprecated("Use DevPrefs.getDevMode() and DevPrefs.setDevMode() instead")
object DebugModeUtils {
    val PREFS_SUFFIX = ".DEBUG_MODE"
    val DEBUG_MODE = "debug_mode"
    /**
     * Uses apply, so the write reaches disk asynchronously, but getDebugMode on the same file sees
     * it right away.
     */
    fun setDebugMode(value: Boolean, context: Context = appContext) {
        val sharedPreferences = context.getSharedPreferences(context.packageName + PREFS_SUFFIX, Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean(DEBUG_MODE, value).apply()
    }

    fun getDebugMode(context: Context = appContext): Boolean {
        val sharedPreferences = context.getSharedPreferences(context.packageName + PREFS_SUFFIX, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(DEBUG_MODE, false)
    }
}
