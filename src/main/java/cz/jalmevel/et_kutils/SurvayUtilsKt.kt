/*
 * Lets Kotlin callers build the widget model straight from a Survay through getModelForSurvay.
 */
@file:JvmName("SurvayUtilsKt")

package cz.jalmevel.et_kutils

import cz.jalmevel.et_kutils.model.Survay
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

fun Survay.getModel(): MyDynamicWidgetListModel {
    return SurvayUtils.getModelForSurvay(this)
}
