package cz.jalmevel.cityguide

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cz.jalmevel.stubs.DataServer
import cz.jalmevel.stubs.FeelingsServer
import cz.jalmevel.stubs.FormsServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The host's part of a start: the stand-in servers of stubs/, Config pointed at them, MainActivity run as a device would. */
class StartHost(data: File = File("stubs/data")) {
    /**
     * Each server starts as soon as the host is built. stop() is the only place that stops them,
     * so every StartHost needs a matching stop().
     */
    val dataServer = DataServer(data).start()
    val feelingsServer = FeelingsServer(File(data, "feelings")).start()
    val formsServer = FormsServer().start()

    /**
     * Config is pointed at the servers in the constructor, so any launch() afterwards already
     * talks to them.
     */
    init {
        dataServer.pointConfigAt(c)
        c.feelingsUrl = feelingsServer.url
        formsServer.pointConfigAt(c)
    }

    fun stop() {
        dataServer.stop()
        feelingsServer.stop()
        formsServer.stop()
        // System properties are JVM-wide, so they are cleared here to keep them out of the next
        // test in the same JVM.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    /** The launcher intent, as a link or a notification hands it when [uri], [guid] or [url] are given. */
    fun launch(uri: String? = null, guid: Long? = null, url: String? = null): ActivityController<MainActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        // A URI gives a VIEW intent carrying that data. Without one, it is the plain launcher
        // intent a home screen sends.
        if (uri != null) intent.setAction(Intent.ACTION_VIEW).data = android.net.Uri.parse(uri)
        else intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        guid?.let { intent.putExtra(DEEPLINK_ITEM_GUID, it) }
        url?.let { intent.putExtra(DEEPLINK_ITEM_URL, it) }
        // setup() drives the activity through create, start and resume, as a device would on first
        // launch.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** [launch], then waits until the splash is gone and the first screen has settled. */
    fun start(uri: String? = null, guid: Long? = null, url: String? = null): MainActivity = launch(uri, guid, url).get().also { a ->
        org.junit.Assert.assertTrue("splash ends", idleUntil { splashGone(a) })
        // A short extra run after the splash lets the first screen finish its posted work.
        idleFor(300)
    }

    companion object {
        /** Runs the main looper (and lets the background threads work) until [done] or the timeout. */
        fun idleUntil(timeoutMs: Long = 30000, done: () -> Boolean = { false }): Boolean {
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return true
                Thread.sleep(20)
            }
            return false
        }

        fun idleFor(ms: Long) = idleUntil(ms)

        /**
         * Both INVISIBLE and GONE count as gone.
         */
        fun splashGone(activity: Activity) = activity.findViewById<View>(R.id.progressLayout).visibility != View.VISIBLE

        /** The texts shown: the activity's views, then an open dialog's. */
        fun texts(activity: Activity): List<String> {
            val out = mutableListOf<String>()
            fun walk(v: View) {
                // isShown is false when the view or any ancestor is hidden, so hidden subtrees add
                // nothing.
                if (!v.isShown) return
                if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.window.decorView)
            // Only the latest dialog is read, and only while it is still showing.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { walk(it) }
            return out
        }

        fun screenshot(activity: Activity, file: File) {
            val root = activity.window.decorView
            // createBitmap throws for a zero width or height, which a decor view has before its
            // first layout.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Creates the target directory so the first screenshot into a new path can be written.
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
