/*
 * Tests whether a dynamic widget is a ListItemWidgetHeader, SpaceWidget, ListItemWidgetV2,
 * BusinessCardWidget or TextWidget. Any other widget yields false.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.widget.BusinessCardWidget
import cz.jalmevel.cityguide.widget.ListItemWidgetHeader
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

object BlockCleaningFragmentShowDataClosure2x2x1 : (MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) -> Boolean {
    override fun invoke(it: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>): Boolean {
        return it is ListItemWidgetHeader || it is SpaceWidget || it is ListItemWidgetV2 || it is BusinessCardWidget || it is TextWidget
    }
}
