/*
 * Handles a tap on a link inside a text widget and picks the action from the URL's prefix. Phone
 * links start a call intent, mailto links start an email intent, and all other links open in a
 * Chrome custom tab tinted with the widget's toolbar colour.
 */
package cz.jalmevel.cityguide.fragment

import android.widget.Toast
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidgetWithChromeTab

internal class DetailFragmentLogicClosure1x11x1(private val tab: TextWidgetWithChromeTab) : (String, Int) -> Boolean {
    override fun invoke(url: String, index: Int): Boolean {
        try {
            when {
                (url.startsWith("tel:")) -> {
                    try {
                        // substring(4) removes "tel:", so "tel:123456789" dials "123456789"; a
                        // failure here shows its own toast and never reaches the outer catch.
                        IntentUtils.startSafe(appContext, IntentUtils.callPhoneNumber(url.substring(4)))
                    } catch (t: Throwable) {
                        Toast.makeText(appContext, "Číslo není platné.", Toast.LENGTH_SHORT).show()
                    }
                }
                (url.startsWith("mailto:")) -> {
                    try {
                        // substring(7) removes "mailto:", so "mailto:a@b" passes "a@b"; failures
                        // here are swallowed and the user gets no feedback.
                        IntentUtils.startSafe(appContext, IntentUtils.sendEmail(url.substring(7)))
                    } catch (e: Exception) {
                        // ignore...
                    }
                }
                // relative links are resolved against the app's root URL
                url.startsWith("/") -> ChromeTabUtils.launch(c.defaultRootUrl + url, tab.toolbarColor)
                else -> ChromeTabUtils.launch(url, tab.toolbarColor)
            }

        } catch (t: Throwable) {
            // Reached when a custom tab launch throws.
            Toast.makeText(appContext, "Nelze otevřít odkaz.", Toast.LENGTH_SHORT).show()
        }
        // The result is true in every branch, including failed ones.
        return true
    }
}
