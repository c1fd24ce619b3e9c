/*
 * Fills a footer row with the time of the last update, a link built from url and a logo image, and
 * makes a tap on the logo container open url in a Chrome custom tab tinted with the primary color.
 */
package cz.jalmevel.cityguide.widget

import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import java.util.Date

class DepartsFooterWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var logo:Int = R.drawable.icon_ropid
    var date: Date = Date()
    var url:String = "www.pid.cz"
    private val viewLayoutId = R.layout.widget_departs_footer;
    override fun getViewLayoutId(): Int {
        return viewLayoutId
    }

    override fun bind(holder: DynamicViewHolder) {
        val v = holder.itemView;
        // Only the time part of date is shown, since the pattern has no day, month or year.
        v.findViewById<TextView>(R.id.txtUpdateDate).text = "Poslední aktualizace: ${date.toString("HH:mm:ss")}"

        val html = "<a href=\"$url\">$url</a>"
        // The Html.fromHtml overload that takes a mode flag exists only from API 24 (N), so older
        // devices use the one-argument form.
        v.findViewById<TextView>(R.id.txtUrl).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
            html,
            Html.FROM_HTML_MODE_COMPACT
        ) else Html.fromHtml(html)
        v.findViewById<ImageView>(R.id.imgLogo).setImageResource(logo)
        v.findViewById<LinearLayout>(R.id.logoContainer).setOnClickListener {
             ChromeTabUtils.launch(url, v.etColor(R.color.primaryEtColor))
        }
    }
}
