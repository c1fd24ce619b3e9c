package cz.jalmevel.cityguide.utils

import android.view.View
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.NavigationController
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.widget.BasicDashboardWidget
import cz.jalmevel.cityguide.widget.DashboardWidgetV4
import cz.jalmevel.cityguide.widget.DashboardWidgetV5
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * Dashboard grid after `c.dashboard`: the number of columns, the width of a tile and the tile of a section
 * (the tile drawn on `c.tileBackgroundIconUrl` when the flavour has one).
 */
class DashboardLayoutUtils {

    fun numberOfComlumns(): Int = c.dashboard.columns

    /** Width of one tile in px: the display less the grid's padding (8 dp each side), split into the columns. */
    fun tileWidth(columns: Int): Int = (DisplayUtils.getDisplayWidthPx() - getDp(16)) / columns

    fun getWidget(section: SectionBrief, navigator: NavigationController?, columns: Int, tileWidth: Int, count: Int?): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        // V5 when the flavour sets a tile background icon, otherwise V4.
        val widget: BasicDashboardWidget = if (c.tileBackgroundIconUrl != null) DashboardWidgetV5() else DashboardWidgetV4()
        return widget.apply {
            this.section = section
            this.columns = columns
            this.computedWidth = tileWidth.toFloat()
            this.icon = Icon(section.iconUrl)
            this.bubbleCount = count
            paddingTopPx = 0
            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            // With a null navigator the tile is still clickable but does nothing.
            onClickListener = View.OnClickListener { navigator?.navigate(section) }
        }
    }
}
