package cz.jalmevel.cityguide.data

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.stubs.DataServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

/** Data server stand-in on stubs/data, the config pointed at it, an empty database; helpers to wait for results. */
object DataTestSupport {
    /**
     * One server per JVM, started on first use and shared by every test using this object. Nothing
     * here stops it.
     */
    val server: DataServer by lazy { DataServer(File("stubs/data")).start() }

    fun setUp() {
        // appContext is set before any code under test reads it.
        appContext = ApplicationProvider.getApplicationContext()
        server.pointConfigAt(c)
    }

    /**
     * Runs the block on a new thread and waits for it, keeping database queries off the main
     * thread.
     */
    fun offMain(block: () -> Unit) = thread { block() }.join()

    /** Runs the (paused) main looper until [done], as the device would while threads work. */
    fun waitFor(timeoutMs: Long = 30000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The first value of the live data that satisfies [accept]. */
    fun <T> LiveData<T>.await(accept: (T?) -> Boolean = { it != null }): T? {
        var value: T? = null
        var got = false
        // Every delivered value is kept and tested, so value is the one that made got true.
        val observer = Observer<T> { value = it; got = accept(it) }
        observeForever(observer)
        waitFor { got }
        // The observer is removed so it does not outlive the wait.
        removeObserver(observer)
        return value
    }
}
