/*
 * Exposes date formatting on ItemFull by passing the item's dates to
 * CityguideDateUtils.getFormattedDate.
 */
@file:JvmName("ItemUtilsKt")

package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.model.ItemFull

fun ItemFull.getDateSubtitleString(): String {
    return CityguideDateUtils.getFormattedDate(dates)
}
