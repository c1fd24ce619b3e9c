package cz.jalmevel.et_kutils.widgetBase.widgets

/**
 * Plain text row: the same widget as [TextWidgetWithChromeTab] (text, colour, size, gravity, typeface, paddings;
 * HTML text gets clickable links).
 */
typealias TextWidget = TextWidgetWithChromeTab
