package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.ColorInt

/**
 * Otevre URL v Chrome Custom Tab (intent s extras protokolu Custom Tabs, prohlizec bez jeho podpory ho
 * otevre jako obycejny odkaz). Bez aktivity startuje z kontextu aplikace v novem tasku.
 */
object ChromeTabUtils {

    private const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
    private const val EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR"

    fun launch(url: String, @ColorInt toolbarColor: Int, activity: Activity? = null) {
        val fullUrl = if (Regex("^[a-zA-Z][a-zA-Z0-9+.-]*:").containsMatchIn(url)) url else "http://$url"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))
        // The session extra, even when null, marks the intent as a Custom Tabs request; putBinder
        // needs a Bundle, hence putExtras.
        intent.putExtras(Bundle().apply { putBinder(EXTRA_SESSION, null) })
        intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor)
        if (activity != null) {
            IntentUtils.startSafe(activity, intent)
        } else {
            // The application context is not an activity, so starting from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            IntentUtils.startSafe(appContext, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
