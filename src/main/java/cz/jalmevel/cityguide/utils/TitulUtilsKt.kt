/*
 * Exposes the two TitulUtils cleaners as String extension functions.
 */
@file:JvmName("TitulUtilsKt")

package cz.jalmevel.cityguide.utils

fun String.ignoreTituls() : String { return TitulUtils.ignoreTituls(this) }
fun String.ignoreEvidencniCislo() : String { return TitulUtils.ignoreEvidencniCislo(this) }
