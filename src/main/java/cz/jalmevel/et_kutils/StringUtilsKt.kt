/*
 * Adds string extensions; notBlank returns null for null or blank strings.
 */
@file:JvmName("StringUtilsKt")

package cz.jalmevel.et_kutils

/**
 * Nastrani diakritiky
 */
fun String.normalize(): String = StringUtils.normalize(this, "[^a-zA-Z0-9_]")

fun String?.notBlank(): String? = this.takeIf { it?.isNotBlank() == true }
