/*
 * Callback that receives a chosen date range; either end may be null.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import java.util.Date

interface IDateFromToWidgetDelegate {

    fun dateSet(dateFrom: Date?, dateTo: Date?)

}
