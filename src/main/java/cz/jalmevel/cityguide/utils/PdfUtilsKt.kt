/*
 * Prefixes a URL starting with "/" with the configured root URL and leaves any other string
 * unchanged.
 */
@file:JvmName("PdfUtilsKt")

package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.c

fun String.absolutizeUrlIfConfigured(): String {
    return if (this.startsWith("/")) {
        "${c.defaultRootUrl}$this"
    } else {
        this
    }
}
