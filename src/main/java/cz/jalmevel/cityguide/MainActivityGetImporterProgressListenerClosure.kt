/*
 * Writes download progress into the splash text on the UI thread, as a percentage and formatted
 * sizes.
 */
package cz.jalmevel.cityguide

import android.widget.TextView

import pl.gumyns.retrofit_progress.ProgressListener

class MainActivityGetImporterProgressListenerClosure(private val activity: MainActivity): ProgressListener {
    override fun update(bytesRead: Long, contentLength: Long) {
        // For example, 512 of 2048 bytes gives "25% (512 B/2 KB)".
        val progress = (bytesRead / contentLength.toDouble() * 100).toInt().toString() + "% (" + activity.getFileSize(bytesRead) + "/" + activity.getFileSize(contentLength)+")"
        activity.runOnUiThread {
            val view: TextView = activity.findViewById(R.id.textSplash)

            view.text = "Aktualizuji ... " + progress
        }
    }
}
