/*
 * Displays a weather forecast in a list widget, filling up to five day slots with a weekday, an
 * icon and day and night temperatures. On bind it fetches from WeatherRepository when no response
 * is cached, and otherwise redraws from the cached one. getWeather switches between the progress,
 * refresh and content layouts by load status. On success it stores the response in weatherResponse
 * and calls refreshView, which uses getImage and getTempText for each day. Because the response
 * stays on the widget, a later rebind redraws without a new request.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.WeatherResponse
import cz.jalmevel.cityguide.repository.WeatherRepository
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import java.util.Date
import kotlin.math.roundToInt

class WeatherWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override fun getViewLayoutId() = R.layout.widget_weather
    /**
     * Set only by a successful load in getWeather; while it is null, every bind starts a new
     * request.
     */
    var weatherResponse: WeatherResponse? = null

    var lastHolder: DynamicViewHolder? = null

    override fun bind(holder: DynamicViewHolder) {

        lastHolder = holder

        // A holder rebound after a successful load is filled from this cache, so scrolling does
        // not refetch.
        if (weatherResponse == null) {
            getWeather(holder)
        } else {
            refreshView(holder)
        }

        // The listener is set again on every bind. The refresh layout is shown only after a failed
        // load, so this acts as a retry.
        holder.itemView.findViewById<LinearLayout>(R.id.refreshLayout).setOnClickListener {
            getWeather(holder)
        }

    }

    fun getWeather(holder: DynamicViewHolder) {
        holder.apply {
            // The item view's context must be a MainActivity, because it is cast here to serve as
            // the lifecycle owner; any other context throws ClassCastException.
            WeatherRepository().loadWeather().observeOnceWhenFinished(itemView.context as MainActivity, Observer {
                when {
                    it.status == Status.LOADING -> {
                        itemView.findViewById<View>(R.id.progressBarLayout).visible(true)
                        itemView.findViewById<View>(R.id.refreshLayout).visible(false)
                        itemView.findViewById<View>(R.id.contentLayout).visible(false)
                    }
                    // This branch covers any status that is neither LOADING nor SUCCESS. It shows
                    // only the refresh layout and keeps the previous weatherResponse.
                    it.status != Status.SUCCESS -> {
                        itemView.findViewById<View>(R.id.progressBarLayout).visible(false)
                        itemView.findViewById<View>(R.id.refreshLayout).visible(true)
                        itemView.findViewById<View>(R.id.contentLayout).visible(false)
                    }
                    else -> {
                        itemView.findViewById<View>(R.id.progressBarLayout).visible(false)
                        itemView.findViewById<View>(R.id.refreshLayout).visible(false)
                        itemView.findViewById<View>(R.id.contentLayout).visible(true)
                        weatherResponse = it.data
                        refreshView(this)
                    }
                }
            })
        }
    }

    fun refreshView(holder: DynamicViewHolder) {
        holder.apply {

            itemView.apply {

                // Only indices 0 to 4 have slots, so entries after the fifth are ignored. If the
                // list is shorter, the unused slots keep their earlier content, and a null list
                // changes nothing.
                weatherResponse?.list?.forEachIndexed { index, day ->
                    val date = Date((day.dt ?: 0L) * 1000)
                    if (index == 0) {
                        findViewById<TextView>(R.id.day1TextView).text = date.toString("EE").toUpperCase()
                        findViewById<AppCompatImageView>(R.id.day1ImageView).setImageDrawable(getImage(day?.weather?.getOrNull(0)?.id))
                        findViewById<TextView>(R.id.temperature1TextView).text = getTempText(day?.temp)
                    } else if (index == 1) {
                        findViewById<TextView>(R.id.day2TextView).text = date.toString("EE").toUpperCase()
                        findViewById<AppCompatImageView>(R.id.day2ImageView).setImageDrawable(getImage(day?.weather?.getOrNull(0)?.id))
                        findViewById<TextView>(R.id.temperature2TextView).text = getTempText(day?.temp)
                    } else if (index == 2) {
                        findViewById<TextView>(R.id.day3TextView).text = date.toString("EE").toUpperCase()
                        findViewById<AppCompatImageView>(R.id.day3ImageView).setImageDrawable(getImage(day?.weather?.getOrNull(0)?.id))
                        findViewById<TextView>(R.id.temperature3TextView).text = getTempText(day?.temp)
                    } else if (index == 3) {
                        findViewById<TextView>(R.id.day4TextView).text = date.toString("EE").toUpperCase()
                        findViewById<AppCompatImageView>(R.id.day4ImageView).setImageDrawable(getImage(day?.weather?.getOrNull(0)?.id))
                        findViewById<TextView>(R.id.temperature4TextView).text = getTempText(day?.temp)
                    } else if (index == 4) {
                        findViewById<TextView>(R.id.day5TextView).text = date.toString("EE").toUpperCase()
                        findViewById<AppCompatImageView>(R.id.day5ImageView).setImageDrawable(getImage(day?.weather?.getOrNull(0)?.id))
                        findViewById<TextView>(R.id.temperature5TextView).text = getTempText(day?.temp)
                    }
                }
            }
        }
    }

    fun getTempText(temp: WeatherResponse.Day.Temp?): String {
        // Each value is rounded to the nearest integer and joined with a bar. For example, day
        // 21.6 and night 12.4 give "22|12". A null temp or field appears as "null" in its slot.
        return "${temp?.day?.roundToInt()}|${temp?.night?.roundToInt()}"
    }

    // Maps a weather condition code to its tinted icon
    fun getImage(id: Int?): Drawable? = when {
        // The exact code 800 is checked before the 700..799 range, so 800 gets the sunny icon, not
        // fog. Codes outside every branch, such as 599 or 699, return null and clear the image.
        id == 800 -> getETDrawable(appContext, R.drawable.sunny_icon, appContext.getETColor(R.color.primaryEtColor))
        id == 801 || id == 802 -> getETDrawable(appContext, R.drawable.cloud_sun_icon, appContext.getETColor(R.color.primaryEtColor))
        id == 803 || id == 804 -> getETDrawable(appContext, R.drawable.cloud_icon, appContext.getETColor(R.color.primaryEtColor))
        id in 300..598 -> getETDrawable(appContext, R.drawable.rain_icon, appContext.getETColor(R.color.primaryEtColor))
        id in 600..698 -> getETDrawable(appContext, R.drawable.snow_icon, appContext.getETColor(R.color.primaryEtColor))
        id in 700..799 -> getETDrawable(appContext, R.drawable.fog_icon, appContext.getETColor(R.color.primaryEtColor))
        id in 200..299 -> getETDrawable(appContext, R.drawable.storm_icon, appContext.getETColor(R.color.primaryEtColor))
        else -> null
    }
}
