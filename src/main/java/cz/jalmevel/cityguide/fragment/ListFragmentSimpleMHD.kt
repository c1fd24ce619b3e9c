/*
 * Shows the departures for one transit stop. newInstance stores an ItemFull in the fragment
 * arguments. onActivityCreated reads that item to set the toolbar title and busStopId. showData
 * then fetches the departure records, turns each semicolon-separated record into a row through
 * parseAndGetWidget, and replaces the adapter's list. The refresh menu item runs showData again.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.widget.ListItemWidgetMHD
import cz.jalmevel.cityguide.widget.NoDataWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.network.api.ApiErrorResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import timber.log.Timber

class ListFragmentSimpleMHD : BaseDynamicWidgetFragmentV2() {

    companion object {

        fun newInstance(item: ItemFull): ListFragmentSimpleMHD {
            val fragment = ListFragmentSimpleMHD()
            val bundle = Bundle()
            // The key must match the one read in onActivityCreated, or the item is never found.
            bundle.putSerializable("BUNDLE_KEY_ITEM", item)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Stays null when the item has no BUSSTOP_ID attribute; showData then sends no request.
     */
    var busStopId: String? = null

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(sectionColor, sectionTitle, true)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Any exception while reading the arguments is swallowed, so sectionTitle and busStopId
        // keep their previous values.
        try {
            arguments?.getSerializable("BUNDLE_KEY_ITEM")?.let { serializable ->
                val item = serializable as? ItemFull ?: return
                // Falls back to the app name when the item has no title.
                sectionTitle = item.title ?: getString(R.string.app_name)
                busStopId = item.attributes.firstOrNull { it.type == AttributeType.BUSSTOP_ID.value }?.value
            }
        } catch (e: Exception) {}

        // Runs only after sectionTitle and busStopId have been taken from the arguments.
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The refresh item reruns showData, which shows loading again and re-requests the
        // departures.
        createMenuItem("Aktualizovat", Icon("assets://refresh", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable, {showData()})
    }

    override fun showData() {
        w.showLoading()
        busStopId?.let {
            CityguideClient.instance.getBusDeparts(c.departsUrl, busStopId!!, "16").observeOnce({ response ->
                if (response is ApiSuccessResponse) {
                    val model = MyDynamicWidgetListModel()
                    response.body.entities?.attribute?.forEach { aData ->
                        aData.value?.split(";")?.let { depart ->
                            if (depart.size >= 5) {
                                model.add(parseAndGetWidget(depart))
                            }
                        }
                    }

                    // An empty result gets a single "no departures" text row; otherwise a footer
                    // widget follows the departure rows.
                    if (model.size < 1) {
                        model.add(W.baseTextWidget("Žádný odjezd v nejbližších třech hodinách."))
                    } else {
                        model.add(W.departsFooterRopid())
                    }

                    w.adapter?.updateData(model)
                } else if (response is ApiErrorResponse) {
                    // With no network, the list is replaced by a NoDataWidget and
                    // registerRefreshObserver is called; other errors are only logged.
                    if (response.isNetworkUnavailable) {
                        w.adapter?.updateData(MyDynamicWidgetListModel().apply {
                            add(NoDataWidget().apply { text = getString(R.string.error_no_internet_general) })
                        })
                        registerRefreshObserver()
                    } else {
                        Timber.i("MHD: not success")
                    }
                } else {
                    Timber.i("MHD: not success 2")
                }
                // Reached for every response type, so the loading state is cleared whether the
                // request succeeded or failed.
                w.hideLoading()
            })
        }
    }

    fun parseAndGetWidget(depart: List<String>): ListItemWidgetMHD {
        // The fifth field picks the colour: "0" gives ONTIME (green), "1" gives NORMAL (black),
        // and "2" or any other value gives DELAYED (red).
        val delayType: DelayType = when (depart[4]) {
            "0" -> DelayType.ONTIME
            "1" -> DelayType.NORMAL
            "2" -> DelayType.DELAYED
            else -> DelayType.DELAYED
        }

        // For example, the record "22;A;B;C;2" gives busNumber "22", title "A", subtitle "B",
        // delay text "C" in red, and accesible false because there is no sixth field.
        return ListItemWidgetMHD().apply {
            busNumber = depart[0]
            titleText = depart[1]
            subtitleText = depart[2]
            delayText = depart[3]
            delayColor = appContext.getETColor(when (delayType) {
                DelayType.NORMAL -> R.color.departsBlack
                DelayType.ONTIME -> R.color.departsGreen
                DelayType.DELAYED -> R.color.departsRed
            })
            // the accessibility flag is optional in a departure record
            accesible = depart.getOrNull(5) == "1"
            // All paddings are set to zero.
            paddingBottomPx = getDp(0)
            paddingLeftPx = getDp(0)
            paddingRightPx = getDp(0)
            paddingTopPx = getDp(0)
        }
    }

    enum class DelayType {
        NORMAL, DELAYED, ONTIME
    }

}
