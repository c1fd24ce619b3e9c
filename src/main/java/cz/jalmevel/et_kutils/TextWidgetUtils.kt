/*
 * Renders HTML into a Spannable in which every link is replaced by a SafeURLSpan carrying the
 * toolbar colour and the optional callback. This covers both the HTML anchors and the web or email
 * text that Linkify detects. linkifyTextViewEmails puts such text into a TextView and makes the
 * links clickable.
 */
package cz.jalmevel.et_kutils

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import cz.jalmevel.et_kutils.html.HtmlExtended

class TextWidgetUtils {
    companion object {
        fun linkifyHtml(html: String, linkifyMask: Int, toolbarColor: Int, fnc : ((url: String, maskFlag: Int) -> Boolean)? = null): Spannable {
            val text = HtmlExtended.fromHtml(html)
            val spannable = SpannableStringBuilder(text)
            // Anchor spans are saved before linking because Linkify.addLinks removes existing
            // URLSpans from the text it scans.
            val urls = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            val spannableLinkify =
                SpannableString(spannable) // URL spans get replaced by SafeURLSpan here
            Linkify.addLinks(spannableLinkify, linkifyMask)
            for (span in spannableLinkify.getSpans(0, spannableLinkify.length, URLSpan::class.java)) {
                val linkStart = spannableLinkify.getSpanStart(span)
                val linkEnd = spannableLinkify.getSpanEnd(span)
                spannableLinkify.removeSpan(span)
                spannableLinkify.setSpan(SafeURLSpan(span.url, toolbarColor, fnc), linkStart, linkEnd, 0)
            }
            for (span in urls) {
                // Offsets read from spannable still fit spannableLinkify, because the copy holds
                // the same characters at the same positions.
                val end = spannable.getSpanEnd(span)
                val start = spannable.getSpanStart(span)
                spannableLinkify.removeSpan(span)
                spannableLinkify.setSpan(SafeURLSpan(span.url, toolbarColor, fnc), start, end, 0)
            }
            return spannableLinkify
        }

        fun linkifyTextViewEmails(tv: android.widget.TextView, text: String, toolbarColor: Int, fnc : ((url: String, maskFlag: Int) -> Boolean)? = null) {
            tv.text = TextWidgetUtils.linkifyHtml(text, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES, toolbarColor, fnc)
            tv.linksClickable = true
            // Without LinkMovementMethod, taps on the link spans would not reach them.
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
