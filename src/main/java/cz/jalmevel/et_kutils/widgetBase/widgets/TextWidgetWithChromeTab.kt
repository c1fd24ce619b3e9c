/*
 * Describes a text item that styles the TextView and container of the widget_text layout.
 * bindDefault sets only the default text colour, and bind applies everything else from the mutable
 * fields each time it runs. Text that looks like HTML is handed to
 * TextWidgetUtils.linkifyTextViewEmails together with toolbarColor and onLinkClick, while plain or
 * empty text is set directly.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.TextWidgetUtils
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.html.HtmlExtended
import kotlinx.android.synthetic.main.widget_text.view.*
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * Fields left null are skipped in bind, so the view keeps whatever value it already had.
 */
open class TextWidgetWithChromeTab : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var text: String = ""
    open var forceHtml: Boolean = false
    var typeface: Int? = null
    var textSizePx: Float = getDp(14f)
    open var gravity: Int = Gravity.LEFT
    var drawableLeft: Int? = null
    var drawableRight: Int? = null
    var fontRes: Int? = null
    var linespacingMultiplier: Float? = null
    var textColorRes: Int? = null
    var backgroundColorRes: Int? = null
    var linkColor: Int? = null
    var textAllCaps = false
    var toolbarColor = Color.WHITE
    var drawableRightColorRes: Int = R.color.black
    var drawableLeftColorRes: Int = R.color.black
    var onLinkClick: ((String, Int) -> Boolean)? = null

    override fun getViewLayoutId(): Int =
        R.layout.widget_text

    override fun bindDefault(holder: DynamicViewHolder) {
        super.bindDefault(holder)

        /* set default textColorSelector */
        val v = holder.itemView
        // Falls back to Defaults.textColor when textColorRes is null, resolved as a colour state
        // list.
        v.textView.setTextColor(
            AppCompatResources.getColorStateList(
                v.context.applicationContext,
                textColorRes ?: Defaults.textColor
            )
        )
    }

    override fun bind(holder: DynamicViewHolder) {
        val v = holder.itemView

        /* background color */
        backgroundColorRes?.let { it ->
            v.setBackgroundColor(appContext.getETColor(it))
        }

        /* gravity */
        val gravity = this.gravity

        v.textView.gravity = gravity

        // Enable lining figures
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The "lnum" font feature asks for lining figures; fontFeatureSettings needs API 21,
            // hence the version check.
            v.textView.fontFeatureSettings = "lnum"
        }

        /* text size */
        v.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

        if (text.isNotEmpty()) {
            // Any text containing both "<" and ">" counts as HTML, so "a < b > c" takes the HTML
            // path, and so does "&nbsp;" alone.
            if (forceHtml || (text.contains("<") && text.contains(">")) || (text.contains("&lt;") && text.contains(
                    "&gt;"
                )) || (text.contains("&nbsp;"))
            ) {
                TextWidgetUtils.linkifyTextViewEmails(
                    v.textView,
                    text,
                    toolbarColor,
                    onLinkClick
                )
            } else {
                v.textView.text = this.text
            }
        } else {
            // Empty text skips the HTML check entirely.
            v.textView.text = this.text
        }

        linespacingMultiplier?.let {
            // Adds no extra spacing and scales line height by the multiplier, so 1.5 gives one and
            // a half times the normal height.
            v.textView.setLineSpacing(0f, it)
        }

        typeface?.let {
            v.textView.setTypeface(v.textView.typeface, it)
        }
        fontRes?.let {
            // Runs after the typeface style, and assigning the typeface replaces the styled one,
            // so fontRes takes precedence.
            v.textView.typeface = ResourcesCompat.getFont(v.context, it)
        }
        linkColor?.let { it ->
            v.textView.setLinkTextColor(it)
        }
        v.textView.isAllCaps = textAllCaps

        // Clearing the listener and clickable flag when none is set stops a view bound earlier
        // from keeping an old handler.
        if (onClickListener != null) {
            v.contentLinearLayout.isClickable = true
            v.contentLinearLayout.setOnClickListener(onClickListener)
        } else {
            v.contentLinearLayout.isClickable = false
            v.contentLinearLayout.setOnClickListener(null)
        }
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(
            holder.itemView.context,
            v.textView,
            drawableLeft,
            drawableLeftColorRes,
            drawableRight,
            drawableRightColorRes
        )
    }

    /**
     * Parses the HTML and then runs Linkify over a copy. URLSpans found before Linkify are
     * re-attached at their original offsets, because Linkify drops existing URL spans when it adds
     * its own.
     */
    private fun linkifyHtml(html: String, linkifyMask: Int): Spannable {
        val text = SpannableStringBuilder(HtmlExtended.fromHtml(html))
        val currentSpans = text.getSpans(0, text.length, URLSpan::class.java)
        // The copy has the same text, so offsets read from text stay valid in buffer.
        val buffer = SpannableString(text)

        Linkify.addLinks(buffer, linkifyMask)

        // Restore the URL spans from the HTML that Linkify removed
        for (span in currentSpans) {
            val end = text.getSpanEnd(span)
            val start = text.getSpanStart(span)

            buffer.setSpan(span, start, end, 0)
        }

        return buffer
    }

}
