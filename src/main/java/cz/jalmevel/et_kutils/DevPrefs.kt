/*
 * Keeps developer toggles in a private preferences file named after the package plus
 * ".DEBUG_PREFS". It also reads the app's BuildConfig DEBUG flag by reflection, so a debug build
 * counts as debug regardless of the stored flags.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.content.SharedPreferences

class DevPrefs {
    companion object {
        const val DEV_MODE = "DEV_MODE"
        const val CHUCKER = "CHUCKER"
        const val LEAK_CANARY = "LEAK_CANARY"
        const val FLIPPER = "FLIPPER"

        /**
         * Opened on first access, using appContext at that moment.
         */
        val prefs: SharedPreferences by lazy { appContext.getSharedPreferences(appContext.packageName + ".DEBUG_PREFS", Context.MODE_PRIVATE) }

        fun getBoolean(const: String) = prefs.getBoolean(const, false)
        /**
         * Never reads the stored flag when debugMode is true.
         */
        fun getBooleanReturnTrueIfDebug(const: String) = if (debugMode) true else prefs.getBoolean(const, false)

        fun setBoolean(const: String, value: Boolean) {
            with(prefs.edit()) {
                putBoolean(const, value)
                apply()
            }
        }

        /**
         * Removes ".debug" from the package name to find the BuildConfig class, so "a.b.debug"
         * looks up "a.b.BuildConfig". Missing class, missing field or access errors print a stack
         * trace and return null. Any other exception is rethrown.
         */
        private fun getBuildConfigValue(context: Context, fieldName: String): Any? {
            try {
                context.packageCodePath
                var packageName = context.packageName
                packageName = packageName.replace(".debug", "")
                val clazz = Class.forName("$packageName.BuildConfig")
                val field = clazz.getField(fieldName)
                // A null receiver reads a static field.
                return field.get(null)
            } catch (e: Exception) {
                when (e) {
                    is ClassNotFoundException,
                    is NoSuchFieldException,
                    is IllegalAccessException -> e.printStackTrace()
                    else -> throw (e)
                }
            }
            return null
        }

        var devMode: Boolean
            get() = prefs.getBoolean(DEV_MODE, false)
            set(value) {
            with(prefs.edit()) {
                putBoolean(DEV_MODE, value)
                apply()
            }
        }

        /**
         * Reflection runs on each access. A null or non-Boolean value gives false.
         */
        val debugMode: Boolean
            get() = getBuildConfigValue(appContext, "DEBUG") as? Boolean ?: false

        fun isDevOrDebug(): Boolean {
            return debugMode || devMode
        }
    }
}
