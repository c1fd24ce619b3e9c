/*
 * String extensions that forward to the matching HashUtils function and return its hex text.
 */
package cz.jalmevel.et_kutils

fun String.md5() = HashUtils.md5(this)

fun String.sha1() = HashUtils.sha1(this)

fun String.sha256() = HashUtils.sha256(this)

fun String.sha512() = HashUtils.sha512(this)
