package cz.jalmevel.cityguide.config

import android.content.Context
import cz.jalmevel.cityguide.R

class ConfigManager {

    companion object {
        /**
         * Get class from string by class name returns [Config]
         */
        fun getConfigClass(ctx: Context): Config {
            val configClassStr = ctx.getString(R.string.config_class_name, ctx.packageName)
                .replace(".debug", "")
            try {
                return Class.forName(configClassStr).getConstructor().newInstance() as Config
            } catch (e: Exception) {
                throw Exception(
                    "Class $configClassStr doesn't exist. Check Context.packageName, R.string.config_class_name " +
                        "and Config.kt class in clone."
                )
            }
        }
    }
}
