/*
 * Handles a link span click. url and toolbarColor are first offered to fnc, which claims the click
 * by returning true. Otherwise, tel: and mailto: links go to IntentUtils intents with the scheme
 * prefix stripped, and all other links to ChromeTabUtils. Failures show a short toast, except mail
 * failures, which are silently ignored.
 */
package cz.jalmevel.et_kutils

import android.text.style.URLSpan
import android.view.View
import android.widget.Toast

class SafeURLSpan(url: String, val toolbarColor: Int, val fnc:((String, Int) -> Boolean)? = null): URLSpan(url) {
    override fun onClick(widget: View) {
        try {
            if (fnc?.invoke(url, toolbarColor) == true) return
            if (url.startsWith("tel:")) {
                try {
                    val tel = url.substring(4)
                    IntentUtils.startSafe(appContext, IntentUtils.callPhoneNumber(tel))
                } catch (t: Throwable) {
                    Toast.makeText(appContext, "Číslo není platné.", Toast.LENGTH_SHORT).show()
                }
            } else if (url.startsWith("mailto:")) {
                try {
                    val mail = url.substring(7)
                    IntentUtils.startSafe(appContext, IntentUtils.sendEmail(mail))
                } catch (e: Exception) {}
            } else {
                ChromeTabUtils.launch(url, toolbarColor)
            }
        } catch (t: Throwable) {
            Toast.makeText(appContext, "Nelze otevřít odkaz.", Toast.LENGTH_SHORT).show()
        }
    }
}
