package cz.jalmevel.et_kutils

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorInt
import cz.jalmevel.et_kutils.html.HtmlExtended
import java.text.Normalizer

@Suppress("MemberVisibilityCanBePrivate", "unused")
class StringUtils {

    companion object {
        /**
         * Nastrani diakritiky
         */
        fun normalize(value: String, pattern: String = "[^a-zA-Z0-9_]"): String {
            // NFD splits accented letters into a base letter plus a combining mark. The default
            // pattern then drops the marks and every character that is not an ASCII letter, digit
            // or underscore. For example, "Čáp 1" becomes "Cap1".
            val normalized = Normalizer.normalize(value, Normalizer.Form.NFD)
            return normalized.replace(pattern.toRegex(), "")
        }

        /**
         * Converts html to a spannable whose html links open through [SafeURLSpan].
         * @see linkifyTextViewEmails
         */
        fun linkifyHtml(html: String, linkifyMask: Int, @ColorInt toolbarColor: Int): Spannable {
            val text = HtmlExtended.fromHtml(html)
            val sp = SpannableStringBuilder(text) // copy the original spannable string and use this throughout
            // The html link spans are captured before Linkify runs, because Linkify.addLinks with
            // a nonzero mask removes existing URLSpans.
            val spans = sp.getSpans(0, sp.length, URLSpan::class.java)

            val fullText = SpannableString(sp)

            // Create a spannable with the original string, that has all the links
            val text2: Spannable = fullText
            Linkify.addLinks(text2, linkifyMask)

            // Links taken from the html get a SafeURLSpan
            for (span in spans) {
                val end = sp.getSpanEnd(span)
                val start = sp.getSpanStart(span)
                val url = span.url

                val safeUrlSpan = SafeURLSpan(url, toolbarColor)
                // Offsets come from sp, which holds the same text as fullText, so they line up.
                fullText.setSpan(safeUrlSpan, start, end, 0)
            }

            // text2 is the same object as fullText, so it carries both kinds of links.
            return text2
        }


        fun linkifyTextViewEmails(tv: TextView, text: String, @ColorInt toolbarColor: Int) {
            tv.text = linkifyHtml(text, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES, toolbarColor)
            tv.linksClickable = true
            // Without LinkMovementMethod the spans do not receive clicks.
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
