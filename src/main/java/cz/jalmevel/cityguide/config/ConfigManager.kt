/*
 * Creates the Config the first time it is asked for and caches it in the companion for the rest of
 * the process. It builds the object by reflection from a class name that comes from a string
 * resource.
 */
package cz.jalmevel.cityguide.config

import android.content.Context
import cz.jalmevel.cityguide.R

class ConfigManager {

    companion object {
        private var config: Config? = null

        /**
         * Get class from string by class name returns [Config] (one instance per process)
         */
        fun getConfigClass(ctx: Context): Config {
            config?.let { return it }
            // The resource is formatted with the package name, then every ".debug" is removed, so
            // debug builds resolve the release class.
            val configClassStr = ctx.getString(R.string.config_class_name, ctx.packageName)
                .replace(".debug", "")
            try {
                // Needs a public no-argument constructor. Any failure is rethrown as a plain
                // Exception.
                return (Class.forName(configClassStr).getConstructor().newInstance() as Config).also { config = it }
            } catch (e: Exception) {
                throw Exception(
                    "Class $configClassStr doesn't exist. Check Context.packageName, R.string.config_class_name " +
                        "and Config.kt class in clone."
                )
            }
        }
    }
}
