/*
 * Rewrites list tags into text markers and line breaks before the platform parser runs. On API 24
 * and newer, the overload that takes a flag is used.
 */
package cz.jalmevel.et_kutils.html

import android.os.Build
import android.text.Html
import android.text.Spanned

/**
 * Html.fromHtml rozsirene o cislovane seznamy (ol) a odrazky (ul) i na starsich verzich.
 */
object HtmlExtended {

    fun fromHtml(html: String): Spanned {
        val withLists = numberLists(html)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(withLists, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(withLists)
        }
    }

    /** ol/ul polozky prevede na radky s "1. " resp. "• " (fromHtml cisla neumi). */
    private fun numberLists(html: String): String {
        // HTML without list tags is returned unchanged.
        if (!Regex("<(ol|ul)\\b", RegexOption.IGNORE_CASE).containsMatchIn(html)) return html
        val out = StringBuilder()
        // Open lists, innermost last; each list keeps its own counter, so a nested list starts
        // again at 1.
        val stack = ArrayDeque<IntArray>() // [isOrdered, counter]
        val tag = Regex("<(/?)(ol|ul|li)\\b[^>]*>", RegexOption.IGNORE_CASE)
        var last = 0
        for (m in tag.findAll(html)) {
            // Copies the text before this tag; the tag itself is dropped from the output.
            out.append(html, last, m.range.first)
            last = m.range.last + 1
            val closing = m.groupValues[1] == "/"
            // For example, "<ol><li>a</li><li>b</li></ol>" becomes "1. a<br>2. b<br><br>".
            when (m.groupValues[2].lowercase()) {
                "ol", "ul" -> if (closing) { stack.removeLastOrNull(); out.append("<br>") }
                    else stack.addLast(intArrayOf(if (m.groupValues[2].lowercase() == "ol") 1 else 0, 0))
                "li" -> if (closing) out.append("<br>") else stack.lastOrNull()?.let {
                    it[1]++
                    out.append(if (it[0] == 1) "${it[1]}. " else "• ")
                }
            }
        }
        // Copies the text after the last tag.
        out.append(html, last, html.length)
        return out.toString()
    }
}
