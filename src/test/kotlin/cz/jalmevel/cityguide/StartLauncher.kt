package cz.jalmevel.cityguide

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The program's start (README "Start"): Robolectric is the device. Starts the stand-in servers, points Config at them,
 * runs App + MainActivity from the launcher intent (or -Dstart.uri=<data URI>, -Dstart.guid=/-Dstart.url= as the
 * DEEPLINK_ITEM_GUID/URL extras), lets the splash import the data, prints the texts of the screen shown and writes a
 * PNG (-Dstart.png, default target/screenshots/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartLauncher {
    @Test
    fun start() {
        val host = StartHost()
        try {
            // Blank properties count as not given, and a start.guid that is not a number is
            // dropped.
            val activity = host.launch(
                System.getProperty("start.uri")?.takeIf { it.isNotBlank() },
                System.getProperty("start.guid")?.toLongOrNull(),
                System.getProperty("start.url")?.takeIf { it.isNotBlank() }
            ).get()
            // Not asserted here: if the splash is still up after 60 s, whatever is shown is
            // printed and captured anyway.
            StartHost.idleUntil(60000) { StartHost.splashGone(activity) }
            StartHost.idleFor(1500)
            // Prints null when the container holds no fragment.
            println("=== screen: ${activity.supportFragmentManager.findFragmentById(R.id.container)?.javaClass?.simpleName}")
            StartHost.texts(activity).forEach { println(it) }
            val png = File(System.getProperty("start.png") ?: "target/screenshots/start.png")
            StartHost.screenshot(activity, png)
            println("=== screenshot: ${png.absolutePath}")
        } finally {
            host.stop()
        }
    }
}

object StartMain {
    @JvmStatic
    fun main(args: Array<String>) {
        // Runs the launcher as a plain JVM program. The exit code is 0 only when the run
        // succeeded, and each failure's trace is printed first.
        val result = JUnitCore.runClasses(StartLauncher::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
