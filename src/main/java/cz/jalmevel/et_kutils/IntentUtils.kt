/*
 * Builds Android intents for dialing, web browsing, map navigation, e-mail, the app store,
 * calendar inserts and PDF viewing, mostly as factory methods that return an Intent for the caller
 * to start. Callers usually hand the result to startSafe, which starts it and, if no activity
 * matches, retries as a plain ACTION_VIEW on the same data before showing a toast. The overloads
 * that take coordinates as text parse "lat,lng" strings, delegate to the numeric overloads and
 * return null on bad input. Besides startSafe, only the context overload of navigateFromHeretoB
 * and showPdfInApp start activities themselves.
 */
package cz.jalmevel.et_kutils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract
import android.text.Html
import android.util.Log
import android.widget.Toast
import cz.jalmevel.et_kutils.pdf.PdfDetailApi21Activity
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class IntentUtils {

    companion object {

        /**
         * Intent pro volání na předané číslo.
         */
        @JvmStatic
        fun callPhoneNumber(phoneNumber: String): Intent {
            val dialIntent = Intent(Intent.ACTION_DIAL)
            // Trimming removes leading and trailing characters up to the space code, control
            // characters included, and Uri.encode escapes characters such as spaces or '#' so they
            // cannot break the tel: URI.
            dialIntent.data = Uri.parse("tel:" + Uri.encode(phoneNumber.trim { it <= ' ' }))
            // NEW_TASK lets the intent be started from a non-activity context.
            dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return dialIntent
        }

        /**
         * Intent pro prohlížeč
         */
        @JvmStatic
        fun browseURL(url: String, prefixHttpIfMissing: Boolean = false): Intent {
            var isHttp = false
            if (url.isNotEmpty()) {
                val urlLc = url.lowercase()
                isHttp =
                    urlLc.startsWith("http://") || urlLc.startsWith("https://")
            }
            val targetUrl = if (isHttp || url.isEmpty()) {
                url
            } else {
                "http://$url"
            }

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(targetUrl)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        fun navigateFromHeretoB(
            source: String?,
            placename: String = "Cíl",
            delimiter: Char = ','
        ): Intent? {
            if (source != null) {
                try {
                    // Expects at least two parts, and any further parts are ignored: "50.08,14.42"
                    // gives 50.08 and 14.42, while "50.08" or "x,y" throws, is logged, and the
                    // method returns null.
                    val latlng = source.split(delimiter)
                    return navigateFromHeretoB(
                        latlng[0].toDouble(),
                        latlng[1].toDouble(),
                        placename
                    )
                } catch (e: Exception) {
                    Log.e("NavigateIntent", e.toString())
                }
            }
            return null
        }

        /**
         * Navigace z aktuální polohy do cíle.
         */
        @JvmStatic
        fun navigateFromHeretoB(
            context: Context,
            dstLatitude: Double,
            dstLongitude: Double,
            dstDescription: String
        ) {
            try {
                // Locale.ENGLISH keeps the decimal point as '.', so the comma still separates
                // latitude from longitude under locales such as Czech; %f prints six decimals, so
                // 50.0 becomes "50.000000".
                val uri = String.format(
                    Locale.ENGLISH,
                    "http://maps.google.com/maps?daddr=%f,%f (%s)",
                    dstLatitude, dstLongitude, dstDescription
                )
                val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                mapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The explicit component targets the Maps activity, so if no such activity exists,
                // startActivity throws and control moves to the catch block.
                mapIntent.setClassName(
                    "com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity"
                )
                context.startActivity(mapIntent)
            } catch (ex: java.lang.Exception) {
                // The second attempt uses a geo: URI with the description as an encoded q
                // parameter, again addressed to the Maps activity.
                val uri =
                    "geo:${dstLatitude},${dstLongitude}?q=" + Uri.encode(dstDescription)
                val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                mapIntent.setPackage("com.google.android.apps.maps")
                mapIntent.setClassName(
                    "com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity"
                )
                try {
                    context.startActivity(mapIntent)
                } catch (ex: ActivityNotFoundException) {
                    try { // První pokus selhal, zkusíme jiný postup
                        // The third attempt drops the explicit component and the description, so
                        // any app that handles the web URL, such as a browser, can open it.
                        val mapIntentWeb = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=$dstLatitude,$dstLongitude")
                        )
                        context.startActivity(mapIntentWeb)
                    } catch (ex2: ActivityNotFoundException) { // Ani ten druhý pokus není dobrý, mlčme a upozorněme uživatele
                        Toast.makeText(
                            context,
                            "Pro tuto akci je nutné nainstalovat aplikaci Google Mapy.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

        /**
         * Navigace z aktuální polohy do cíle.
         */
        @JvmStatic
        fun navigateFromHeretoB(
            dstLatitude: Double,
            dstLongitude: Double,
            dstDescription: String
        ): Intent {
            // Builds the same URI and component as the first attempt of the context overload, but
            // returns the intent instead of starting it.
            val uri = String.format(
                Locale.ENGLISH,
                "http://maps.google.com/maps?daddr=%f,%f (%s)",
                dstLatitude, dstLongitude, dstDescription
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            mapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mapIntent.setClassName(
                "com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity"
            )
            return mapIntent
        }

        fun sendEmail(
            recipient: String?,
            suject: String? = null,
            body: String? = null
        ): Intent {
            val intent = Intent(Intent.ACTION_SENDTO)
            // A null recipient becomes an empty address, leaving the user to fill it in;
            // ACTION_SENDTO with mailto: limits the targets to e-mail apps.
            intent.data = Uri.fromParts("mailto", recipient ?: "", null)
            // A null or empty subject or body is left out instead of being added as an empty
            // extra.
            if (suject != null && suject.length > 0)
                intent.putExtra(Intent.EXTRA_SUBJECT, suject)
            if (body != null && body.length > 0)
                intent.putExtra(Intent.EXTRA_TEXT, body)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        /**
         * Kontextový obal pro intent.
         *
         * @param label Text nabídky pro volbu intentu.
         */
        @JvmStatic
        fun createChooser(label: String, intent: Intent): Intent {
            // The label comes first here, while the platform method takes the intent first.
            return Intent.createChooser(intent, label)
        }

        /**
         * Otestuje, zda je možné výchozí metodou naplnit daný intent.
         * Pokud ne, použije obecnější funkci ACTION_VIEW na aplikaci,
         * která ji namísto patřičné funkce zvládne.
         * Pokud nemá aplikace ani tuto funkci zvládnout, je požadovaný výkon neúspěšný.
         */
        @JvmStatic
        fun startSafe(context: Context, intent: Intent?) {
            // A null intent is ignored, so the nullable results of the string-parsing overloads
            // can be passed straight in.
            if (intent == null) return
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {// Pokus selhal
                try {
                    // The retry keeps only the data and the flags; the action, extras, type and
                    // component are dropped, so an ACTION_SENDTO mailto: intent is retried as
                    // ACTION_VIEW mailto:.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            intent.data
                        ).addFlags(intent.flags)
                    )
                } catch (e2: ActivityNotFoundException) { // Možná už ani tento pokus nemůže fungovat?
                    // When both attempts fail, the user sees a toast built from a string resource
                    // instead of an exception.
                    Toast.makeText(
                        context,
                        context.getString(R.string.intent_no_target),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        fun showOnMapOld(lat: Double, lng: Double, title: String): Intent {
            val gmmIntentUri =
                Uri.parse("geo:$lat,$lng")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Because the intent is limited to the Maps package, it fails when Maps is absent;
            // startSafe then retries it as ACTION_VIEW without the package.
            mapIntent.setPackage("com.google.android.apps.maps")
            return mapIntent
        }

        fun showOnMap(source: String?, placename: String = "Cíl", delimiter: Char = ','): Intent? {
            if (source != null) {
                try {
                    // Parses the string the same way as the string overload of
                    // navigateFromHeretoB, including the null result on bad input.
                    val latlng = source.split(delimiter)
                    return showOnMap(
                        latlng[0].toDouble(),
                        latlng[1].toDouble(),
                        placename
                    )
                } catch (e: Exception) {
                    Log.e("ShowMapIntent", e.toString())
                }
            }
            return null
        }

        fun showOnMap(lat: Double, lng: Double, title: String): Intent {
            val url = "https://www.google.com/maps/search/?api=1&query=$lat,$lng"

            return IntentUtils.browseURL(url)
        }

        @JvmStatic
        fun openAppStore(applicationId: String): Intent {
            val playStoreIntent = Intent(Intent.ACTION_VIEW)
            // The market: scheme is handled by a store app; if none exists, startSafe's
            // ACTION_VIEW retry fails the same way and ends in the toast.
            playStoreIntent.data =
                Uri.parse("market://details?id=${applicationId}")
            playStoreIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return playStoreIntent
        }

        @JvmStatic
        fun addToCalendar(title: String, dateStart: Date, dateEnd: Date?, desc: String, place: String): Intent {
            // A missing end falls back to the start time.
            val dateE = dateEnd ?: dateStart
            // The event is all-day only when both ends sit at 00:00 or 23:59 local time: 00:00 to
            // 23:59 is all-day, while 00:00 to 12:30 is a timed event.
            val allDay = isStartOrEndOfDay(dateStart) && isStartOrEndOfDay(dateE)

            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(
                    CalendarContract.Events.ALLOWED_REMINDERS,
                    "METHOD_DEFAULT"
                )
                .putExtra(CalendarContract.Events.HAS_ALARM,true)
                .putExtra(CalendarContract.Events.AVAILABILITY,CalendarContract.Events.AVAILABILITY_BUSY)
            if (allDay) {
                // For all-day events, CalendarContract expects midnight UTC, so the local calendar
                // date is pinned to UTC midnight; an end at 23:59 maps to the start of that same
                // day.
                val startTimeMillis =
                    DateTime(dateStart).toLocalDate().toDateTimeAtStartOfDay(DateTimeZone.UTC).millis
                val endTimeMillis =
                    DateTime(dateE).toLocalDate().toDateTimeAtStartOfDay(DateTimeZone.UTC).millis
                // These keys are the literal values of CalendarContract's EXTRA_EVENT_BEGIN_TIME,
                // EXTRA_EVENT_END_TIME and EXTRA_EVENT_ALL_DAY.
                intent.putExtra("beginTime", startTimeMillis)
                intent.putExtra("endTime", endTimeMillis)
                intent.putExtra("allDay", true)
            } else {
                // Timed events pass the epoch milliseconds unchanged.
                intent.putExtra("beginTime", dateStart.time)
                intent.putExtra("endTime", dateE.time)
            }
            if (desc.isNotEmpty()) intent.putExtra(
                CalendarContract.Events.DESCRIPTION,
                Html.fromHtml(desc).toString()
            )
            if (place.isNotEmpty()) intent.putExtra(CalendarContract.Events.EVENT_LOCATION, place)

            return intent
        }

        private fun isStartOrEndOfDay(date: Date): Boolean {
            // Uses the device's default time zone, which matches the local date that Joda's
            // DateTime takes in addToCalendar.
            val gCal = GregorianCalendar.getInstance()
            gCal.time = date
            val hours =  gCal[Calendar.HOUR_OF_DAY]
            val minutes = gCal[Calendar.MINUTE]
            // Seconds are ignored, so 23:59:30 also counts as the end of the day.
            return (hours == 0 && minutes == 0) || (hours == 23 && minutes == 59)
        }

        // PDF

        fun showPdfInApp(path: String, assetName: String): Boolean {
            // On API 21 and above, the PDF opens in the in-app viewer and the method returns true;
            // below that, it returns false and the caller must fall back.
            if (Build.VERSION.SDK_INT >= 21) {
                val intent = PdfDetailApi21Activity.intentPath(appContext, "", path, assetName, "Caches")
                appContext.startActivity(intent)
                return true
            }
            return false
        }

        fun openPdfUrl(url: String): Intent {
            val target = Intent(Intent.ACTION_VIEW)
            target.setDataAndType(Uri.parse(url), "application/pdf")
            val intent: Intent
            if (target.resolveActivity(appContext.packageManager) == null) {
                intent = IntentUtils.browseURL(url, true)
            } else {
                val chooser = Intent.createChooser(target, "Vyberte aplikaci")
                // The flag is set on the chooser because the chooser is the intent that gets
                // started.
                chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent = chooser
            }
            return intent
        }
    }
}
