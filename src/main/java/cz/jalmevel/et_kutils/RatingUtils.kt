/*
 * Uses a private preferences file to track the run count, the first-run time and whether the rate
 * prompt may still appear, and decides from these when to show it. addRun increments the count and
 * stores the first-run time only while none is stored. rateAppOnStore opens the store listing,
 * falling back to the web page.
 */
package cz.jalmevel.et_kutils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.edit
import java.util.Date

@Suppress("unused")
class RatingUtils {
    companion object {
        val prefs: SharedPreferences by lazy { appContext.getSharedPreferences(appContext.packageName + ".RATING_PREFS", 0) }

        private val showAgain
            get() = prefs.getBoolean("showRateDialogAgain", true)

        fun setShowAgain(show: Boolean) = prefs.edit {
            putBoolean("showRateDialogAgain", show)
        }

        val runs get() = prefs.getInt("runs", 0)
        /**
         * A stored -1 marks the value as absent and is mapped to null.
         */
        val firstRun
            get() = prefs.getLong("firstRun", -1).takeIf { it != -1L }
                ?.let { Date(it) }

        /**
         * Vrati true, pokud by se mel dialog ukazat dle promennych.
         * @param and - musi byt splneno vice podminek (dny a spusteni). false = staci nejaka
         */
        fun shouldShowDialog(afterDays: Int, afterRuns: Int, and: Boolean): Boolean {
            if (!showAgain) return false // uzivatel nechce

            val runs = runs
            // When no first run is stored, the current date is used in its place.
            val firstRun = firstRun ?: Date()

            // For example, with afterRuns 5 and runs 6, and set to false shows the prompt whatever
            // the days are. With and set to true, the isBefore day test must also pass.
            val canShow =
                    if (and) runs >= afterRuns && firstRun.isBefore(Date(), afterDays)
                    else runs >= afterRuns || firstRun.isBefore(Date(), afterDays)

            return canShow
        }

        fun addRun() {
            prefs.edit {
                val runs = runs
                putInt("runs", runs + 1)
            }
            saveFirstRun()
        }

        // uloz prvni spusteni. to je, kdyz uz neni ulozene
        private fun saveFirstRun() {
            if (firstRun == null) {
                prefs.edit {
                    // Stores the time of Date().addXdays(-4) rather than the current time, so day
                    // counting starts from that shifted date.
                    val tenDaysAgo = Date().addXdays(-4)
                    putLong("firstRun", tenDaysAgo.time)
                }
            }
        }

        /**
         * Through app store and if not installed, through web link
         */
        fun rateAppOnStore(packageName: String = appContext.packageName) {
            val uri = Uri.parse("market://details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            // The market: scheme needs a store app. Without one, ActivityNotFoundException falls
            // back to the web listing. Both intents carry NEW_TASK, which a non-Activity context
            // requires.
            try {
                appContext.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                appContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
