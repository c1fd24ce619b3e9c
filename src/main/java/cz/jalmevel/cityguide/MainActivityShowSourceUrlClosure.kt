/*
 * Shows the import source on the debug splash text. A null or blank URL falls back to the
 * importer's defaultUrl, and the view update is posted to the UI thread.
 */
package cz.jalmevel.cityguide

import android.widget.TextView

import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.et_kutils.visible

class MainActivityShowSourceUrlClosure(private val activity: MainActivity, private val importer: CityguidePreparatorRepository): Observer<String?> {
    override fun onChanged(url: String?) {
        val importUrl = when (url.isNullOrBlank()) {
            true -> importer.defaultUrl
            else -> url
        }
        activity.runOnUiThread {
            activity.findViewById<TextView>(R.id.textSplashDebug).visible(true)
            activity.findViewById<TextView>(R.id.textSplashDebug).text = importUrl
        }
    }
}
