/*
 * Base class for dashboard tiles; it holds the section, column count, icon and optional badge
 * count for subclasses to bind.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

abstract class BasicDashboardWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var section: SectionBrief= SectionBrief()

    var columns: Int = 2

    var icon: Icon = Icon()

    var bubbleCount: Int? = null

    /**
     * Starts at -1f, which is below any real width.
     */
    var computedWidth : Float = -1f
}
