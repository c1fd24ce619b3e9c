package cz.jalmevel.et_kutils.widgetBase.widgets

/**
 * Basic abstract Widget with no id
 */

abstract class MyNoIdDynamicWidget<T : MyDynamicWidget.DynamicViewHolder> : MyDynamicWidget<T> (-1, "")
