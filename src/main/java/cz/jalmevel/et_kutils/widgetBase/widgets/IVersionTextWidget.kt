/*
 * Contract for refreshing the action bar's debug color.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

interface IVersionTextWidget {
    fun refreshActionBarDebugColor()
}
