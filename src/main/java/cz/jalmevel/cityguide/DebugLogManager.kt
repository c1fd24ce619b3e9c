/*
 * Keeps per-type debug text logs in the app's files directory: it appends timestamped lines only
 * in dev or debug mode, and can read or empty them in any mode.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.appContext
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object DebugLogManager {

	enum class Type(val filename: String) {
		GEOFENCE("geofence.txt"),
        BEACON_SCAN("beaconscan.txt")
	}

    fun log(type: Type, msg: String) {
        if (DevPrefs.isDevOrDebug()) {
            // The pattern has no year, so lines from different years look the same.
            val now =  DateTimeFormat.forPattern("dd.MM. HH:mm:ss").print(DateTime())
            // The true flag opens the file in append mode, so each call adds one line after the
            // existing ones.
            FileOutputStream(File(appContext.filesDir, type.filename), true).bufferedWriter().use { out ->
                out.append("$now: $msg")
                out.newLine()
            }
        }
    }

    @Throws(IOException::class)
    fun clearLog(type: Type) {
        // Opening the writer without append truncates the file to empty; this can throw
        // IOException.
        File(appContext.filesDir, type.filename).bufferedWriter().use { out ->
            out.write("")
        }
    }

    fun readLogs(type: Type): List<String> {
        return readLogs(type.filename)
    }

    /**
     * openFileInput reads from the same files directory that log writes to. A file that does not
     * exist yet gives an empty list instead of an error.
     */
    fun readLogs(filename: String): MutableList<String> {
        val arr = mutableListOf<String>()
        try {
            appContext.openFileInput(filename).bufferedReader().useLines {
                arr.addAll(it)
            }
        } catch (ex: FileNotFoundException) {
            // no log written yet, return an empty list
        }
        return arr
    }
}
