package cz.jalmevel.cityguide

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric keeps one class loader (and so every static) for all tests of a sandbox, while on a device each start of
 * the app is a fresh process. Before each test's App is created, this drops the process singletons the app keeps:
 * WorkManager's instance, the Config instance and the Room database (closed first), so each test starts as a new process.
 */
class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        val loader = Thread.currentThread().contextClassLoader
        // A missing class or field is ignored, so tests still run when a singleton is absent.
        fun clear(className: String, field: String, before: (Any) -> Unit = {}) = try {
            Class.forName(className, true, loader).getDeclaredField(field).apply { isAccessible = true }.let { f ->
                f.get(null)?.let(before)
                f.set(null, null)
            }
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchFieldException) {
        }
        clear("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance")
        clear("androidx.work.impl.WorkManagerImpl", "sDefaultInstance")
        clear("cz.jalmevel.cityguide.config.ConfigManager", "config")
        // close is called by reflection because the class is looked up by name.
        clear("cz.jalmevel.cityguide.preparator.CityguideDatabase", "dbInstance") { it.javaClass.getMethod("close").invoke(it) }
    }
}
