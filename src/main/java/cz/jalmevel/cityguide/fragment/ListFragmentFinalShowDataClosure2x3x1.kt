/*
 * Predicate that returns true only for header, space, `ListItemWidgetV2`, business card and text
 * widgets, and false for any other widget type. The result does not depend on the order of the
 * checks.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.widget.BusinessCardWidget
import cz.jalmevel.cityguide.widget.ListItemWidgetHeader
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

internal object ListFragmentFinalShowDataClosure2x3x1 : (MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) -> Boolean {
    override fun invoke(widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) =
        widget is ListItemWidgetHeader ||
                widget is SpaceWidget ||
                widget is ListItemWidgetV2 ||
                widget is BusinessCardWidget ||
                widget is TextWidget
}
