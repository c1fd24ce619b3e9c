/*
 * Extension functions on Date that forward to the DateUtils companion, passing the receiver as the
 * first date and keeping the same defaults. The JvmName sets the Java class name used by Java
 * callers.
 */
@file:JvmName("DateUtilsKt")

package cz.jalmevel.et_kutils

import java.util.Date

/**
 * Named isSameDay, but it forwards to DateUtils.isSame.
 */
fun Date.isSameDay(compareDate: Date = Date(), addDays: Int = 0) = DateUtils.isSame(this, compareDate, addDays)
fun Date.isAfter(compareDate: Date = Date(), addDays: Int = 0) = DateUtils.isAfter(this, compareDate, addDays)
fun Date.isSameOrAfter(compareDate: Date = Date(), addDays: Int = 0) = DateUtils.isSameOrAfter(this, compareDate, addDays)
fun Date.isBefore(compareDate: Date = Date(), addDays: Int = 0) = DateUtils.isBefore(this, compareDate, addDays)
fun Date.isSameOrBefore(compareDate: Date = Date(), addDays: Int = 0) = DateUtils.isSameOrBefore(this, compareDate, addDays)

fun Date.isTommorow() = DateUtils.isTommorow(this)

fun Date.addXdays(addDays: Int) = DateUtils.addXdays(this, addDays)

fun Date.isStartOrEndOfDay() = DateUtils.isStartOrEndOfDay(this)
fun Date.getStartOfDay() = DateUtils.getStartOfDay(this)
