/*
 * Builds the dashboard list shown by this fragment from two view-model sources, pinpointMsg and
 * pinpointEvents, joined by Zipper into pairs. When the widget provider loads data it calls
 * showData, which observes those pairs and, once both parts are present, rebuilds the whole widget
 * model. The model holds a spacer, an optional weather widget, a news header with every news item,
 * then an events header with up to three upcoming events. Each header's tap looks up a section by
 * URL and navigates to it.
 */
package cz.jalmevel.cityguide.fragment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.cityguide.widget.WeatherWidget
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.network.experimental.Zipper
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget

import java.util.Date

class PinpointFragment : BaseDynamicWidgetFragmentV2() {
    override var sectionTitle: String = "Nástěnka"
    /**
     * loadData calls super first, then showData, so the list is built whenever the provider loads.
     */
    override val w: BaseWidgetProvider2 = object : BaseWidgetProvider2() {
        override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
            return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
        }

        override fun loadData() {
            super.loadData()
            showData()
        }

        override fun initAdditional() {
            super.initAdditional()

            // For any c.toolbarType other than 1, scrollBarHeight becomes 100 dp; for 1 the base
            // value is kept.
            if (c.toolbarType != 1) {
                scrollBarHeight = getDp(100)
            }
        }
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.handleBottomNavigation(true)
    }

    override fun showData() {

        // A pair with either part null is skipped, so a half-loaded state never replaces the shown
        // list.
        Zipper.zip(viewModel.pinpointMsg, viewModel.pinpointEvents).observe(this, Observer { tupple ->
            if (tupple.first == null || tupple.second == null)
                return@Observer

            val model = MyDynamicWidgetListModel()
            model.add(SpaceWidget().apply { heightPx = getDp(8) })

            if (c.showWeather) {
                model.add(WeatherWidget())
            }

            model.add(
                W.listHeaderWidget(
                    "Poslední aktuality",
                    true,
                    showAll = "Zobrazit vše"
                ) {
                    // The section is queried on each tap and only its first value is used; with a
                    // null navigator nothing happens.
                    App.database.sectionDao().loadBriefByUrl("cityguide://news").observeOnce(Observer { sb ->
                        navigator?.navigate(sb)
                    })

                }
            )
            val mapped = tupple.first!!.map { item ->
                ListItem(item, null)
            }
            model.addAll(ListItemResolver.resolve(mapped, navigator))

            model.add(
                W.listHeaderWidget(
                    "Blížící se akce",
                    false,
                    showAll = "Zobrazit vše"
                ) {
                    App.database.sectionDao().loadBriefByUrl(c.eventsScheme).observeOnce(Observer { sb ->
                        navigator?.navigate(sb)
                    })
                }
            )



            // Upcoming events only, soonest first, at most three
            val messagesToShow = tupple.second!!.filter { item ->
                item.dates?.firstOrNull()?.startDate?.let { it.time > Date().time } ?: false
            }.sortedBy {
                // Events without a first start date were dropped, so the key is set; five future
                // events keep the three earliest, while two keep both, since min(size, 3) keeps
                // subList in range.
                it.dates?.firstOrNull()?.startDate
            }.let { it.subList(0, kotlin.math.min(it.size, 3)) }

            val mappedEvents = messagesToShow.map { item ->
                ListItem(item, null)
            }

            model.addAll(ListItemResolver.resolve(mappedEvents, navigator))

            // Before the adapter exists the update is skipped.
            w.adapter?.updateData(model)
        })
    }
}
