package cz.jalmevel.et_kutils.widgetBase.widgets

/**
 * Rounded (optionally stroked) button row: the same widget as [cz.jalmevel.cityguide.widget.RoundedButtonMap].
 */
typealias RoundedButtonWidget = cz.jalmevel.cityguide.widget.RoundedButtonMap
