/*
 * Builds a full-screen dashboard as a two-column grid with a header widget, an event slider and
 * one tile per dashboard section. The widget provider's loadData calls showData, which zips three
 * view-model streams and rebuilds the whole widget list each time they emit. Header and slider
 * heights come from the display size. prepareNavigation hides the toolbar and status bar and makes
 * the status bar transparent.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.utils.DatesComparator
import cz.jalmevel.cityguide.utils.getDateSubtitleString
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.viewModel.ignoreHiddenAndPassed
import cz.jalmevel.cityguide.widget.SlideWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.EtColorHex
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDispleyHeightPx
import cz.jalmevel.et_kutils.getDispleyWidthPx
import cz.jalmevel.et_kutils.network.experimental.zip
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * This class is for full screen dashboard.
 */
class DashboardFragmentPisek : BaseDynamicWidgetFragmentV2() {

    override val w = object : BaseWidgetProvider2() {
        // Uses activity!!, so the adapter must be created while the fragment is attached.
        override fun createAdapter(): MyDynamicWidgetRecyclerAdapter = MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())

        override fun loadData() {
            super.loadData()
            // Data is only bound after the base loading step has run.
            this@DashboardFragmentPisek.showData()
        }

        override fun initAdditional() {
            recyclerView?.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER)

            val layoutManager = object : GridLayoutManager(this@DashboardFragmentPisek.context, 2){
                // Below Lollipop the grid reports it cannot scroll vertically, and showData calls
                // scrollToPosition with the last item instead.
                override fun canScrollVertically(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            }

            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Positions 0 and 1 (header and slider) span both columns, and every section
                    // tile takes one column.
                    return if (position > 1) 1 else 2
                }
            }
            layoutManager.let { this.layoutManager = it }
        }
    }

    override fun prepareNavigation(activity: FragmentActivity){
        // The MainActivity cast is repeated below; on other activities both calls are skipped.
        val mainActivity = if (activity is MainActivity) activity else null

        mainActivity?.hideToolbar()
        val mainActivityOrNull = if (activity is MainActivity) activity else null
        mainActivityOrNull?.hideStatusBar(true)
        activity.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                // statusBarColor exists only from Lollipop, hence the version check.
                window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
            }
        }
    }

    override fun showData() {
        val vm = ViewModelProviders.of(this).get(CityguideViewModel::class.java)

        // This observer only logs how many items loadAllToBeDeleted returns.
        App.database.itemDao().loadAllToBeDeleted().observe(this) {
            Timber.i(it.size.toString())
        }

        // Destructures the zipped triple and returns early until both sections and events are
        // present.
        zip (vm.sectionsDashboard, vm.dashboardEvents, vm.newMsgCount). observe(this){ (sections, events, newMessages) ->
            if (sections == null || events == null) return@observe

            // If filtering returns null, nothing is rebuilt for this emission.
            val filteredEvents = events.ignoreHiddenAndPassed() ?: return@observe
            val sortedEvents = filteredEvents.sortedWith(DatesComparator)
            val heightSlider = activity!!.getDispleyHeightPx() / 3f
            // Int arithmetic runs left to right after sections.size / 2 truncates. With height
            // 1920, width 1080 and 6 sections: 640 - (3*1080/2/3 = 540) = 100. Seven sections give
            // the same result.
            val itemHeight = heightSlider - sections.size / 2 * activity!!.getDispleyWidthPx() / 2/3
            val mainActivity = activity as? MainActivity
            val cutoutInset = mainActivity?.cutoutInset ?: 0
            // without a known cutout inset the status bar height is used
            val topInset = if (cutoutInset != 0) cutoutInset else DisplayUtils.getStatusBarHeight(appContext)
            // The header height is the cutout inset plus twice itemHeight. With inset 0 and
            // itemHeight 100, it is 200.
            val firstWidth = (cutoutInset + itemHeight * 2).roundToInt()
            val dataSource = MyDynamicWidgetListModel()
            val headerWidget = W.dasboardTopWidget (R.drawable.ic_header_dashboard, View.OnClickListener{
                navigator?.navigate("cityguide://settings")
            } )

            headerWidget.heightPx = firstWidth
            headerWidget.topInset = topInset
            dataSource.add(headerWidget)

            /// slide widget
            val sliderItems = sortedEvents.mapNotNull {
                // An event whose section is not found is still kept, and the colour string is
                // built from a null value.
                val section = sections.firstOrNull { sect ->  sect.guid == it.itemSection }
                val color = "#${section?.color}"

                // Events without a slider-image attribute are dropped from the slider.
                val image = it.attributes.firstOrNull { it.type == AttributeType.SLIDER_IMAGE.value } ?: return@mapNotNull null
                val url = image.url
                val date = image.path?.value

                // A subtitle equal to the placeholder text becomes empty, and a null title falls
                // back to "Akce".
                SlideWidget.SliderItem (it.getDateSubtitleString().takeIf { it != "Neznámé datum" } ?: "", it.title ?: "Akce", null,
                    url, date, View.OnClickListener { _ ->
                    navigator?.navigateToDetail(null, it.guid, EtColorHex(color))
                } )
            }

            val sliderHeight = (itemHeight * 1).roundToInt()
            // The mapped list is copied into an ArrayList for the widget.
            val slideWidget = W.slideWidget(ArrayList(sliderItems))
            slideWidget.heightPx = sliderHeight
            dataSource.add(slideWidget)

            /// rest
            for (section in sections){
                // A bubble count is shown only on that one section guid, and only when the count
                // is nonzero.
                val bubble = if (section.guid == 1100000000006460000L && newMessages != 0) newMessages else null
                val widget = W.dashboardWidget(Icon(section.iconUrl))

                // Section colours are stored without '#', so it is prefixed here, and empty or
                // null colours keep the default.
                if (!section.color.isNullOrEmpty())
                    widget.backgroundColorHex = "#${section.color}"

                widget.onClickListener = View.OnClickListener {
                    navigator?.navigate(section)
                }

                widget.bubbleCount =  bubble

                dataSource.add(widget)
            }

            (activity as? MainActivity)?.transformFromSplash()

            // The adapter's whole data set is replaced on every emission.
            w.adapter?.updateData(dataSource)

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                w.recyclerView?.let {
                    // If the adapter is null, the fallback count of 1 scrolls to position 0.
                    it.scrollToPosition((w.adapter?.itemCount ?: 1) - 1)
                }
            }

        }
    }
}
