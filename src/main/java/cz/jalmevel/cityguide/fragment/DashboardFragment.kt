package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.os.Build
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.utils.CityguidePrefsCache
import cz.jalmevel.cityguide.utils.DashboardLayoutUtils
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DashboardFragment : BaseDynamicWidgetFragmentV2() {

    var dashboarLayoutUtils = DashboardLayoutUtils()

    override fun prepareNavigation(activity: FragmentActivity) {
        if (c.bigToolbarOnlyDashboard) {
            (activity as? MainActivity)?.showBigToolbar(0, sectionTitle, true, c.toolbarSize, if (c.toolbarType == 3) null else R.drawable.bigtoolbar_image, 0, true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sectionColorDark?.let {
                    activity.window.statusBarColor = it
                }
            }
            (activity as? MainActivity)?.hideStatusBar(false)
        } else {
            super.prepareNavigation(activity)
        }

        (activity as? MainActivity)?.handleBottomNavigation(true)

    }

    override val w: BaseWidgetProvider2 = object : BaseWidgetProvider2() {
            override fun createAdapter() = MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())

            override fun loadData() {
                super.loadData()
                showData()
            }

            override fun initAdditional() {
                recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
                rootView?.setBackgroundColor(Color.WHITE)
                recyclerView?.setPadding(getDp(8), getDp(8), getDp(8), getDp(8))
                layoutManager = GridLayoutManager(context, dashboarLayoutUtils.numberOfComlumns())
            }
        }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (DevPrefs.isDevOrDebug()) {
            handleDevMenuItems()
        }

       viewModel.sectionsActionBar.observeOnce { sectionsActionBar ->
            sectionsActionBar?.forEach {
                createMenuItem(
                    it.title ?: "",
                    Icon(it.iconUrl, appContext.getETColor(R.color.toolbarMenuItemTint)).drawable
                ) {
                    navigator?.navigate(it)
                }
            }
        }
    }

    fun handleDevMenuItems() {
        App.database.sectionDao().getSettingsSectionCount().observeOnce {
            // jestliže neexistuje sekce s nastavením, jak by se měl uživatel dostat do nastavení?
            // Zobrazíme ikonu v action baru.
            if (it < 1) {
                createMenuItem(
                    "Nastavení",
                    Icon("assets://settings", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable
                ) { navigator?.navigate("cityguide://settings") }
            }
        }
    }

    fun loadItemCount(sections: List<SectionBrief>): Job = runBlocking {
        launch(Dispatchers.Default) {
            if (viewModel.newCountMap == null) viewModel.newCountMap = HashMap()
            for (section in sections) {
                if (section.controls.any { it.type == ControlType.BUBBLE_COUNT.value }) {
                    viewModel.newCountMap?.put(
                        section.guid,
                        App.database.itemDao().getNewItemCount(section.guid, CityguidePrefsCache.sectionReadAt(section.guid))
                    )
                }
            }
        }
    }

    override fun showData() {
        viewModel.sectionsDashboard.observeOnce { sections ->
            loadItemCount(sections)

            val numberOfComlumns = dashboarLayoutUtils.numberOfComlumns()
            val tileWidth = dashboarLayoutUtils.tileWidth(numberOfComlumns)
            val dashboardModel = MyDynamicWidgetListModel()
            sections.forEach { section ->
                dashboardModel.add(dashboarLayoutUtils.getWidget(section, navigator, numberOfComlumns, tileWidth, viewModel.newCountMap?.get(section.guid)))
            }
            w.adapter?.updateData(dashboardModel)
        }
    }

}
