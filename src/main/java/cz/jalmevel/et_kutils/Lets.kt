/*
 * Calls a block with two, three or four values only when all of them are non-null; otherwise the
 * result is null.
 */
package cz.jalmevel.et_kutils

/** Zavola [block], jen kdyz jsou obe hodnoty nenulove. */
fun <A, B, R> A?.lets(b: B?, block: (A, B) -> R): R? =
    if (this != null && b != null) block(this, b) else null

fun <A, B, C, R> lets(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
    if (a != null && b != null && c != null) block(a, b, c) else null

fun <A, B, C, D, R> lets(a: A?, b: B?, c: C?, d: D?, block: (A, B, C, D) -> R): R? =
    if (a != null && b != null && c != null && d != null) block(a, b, c, d) else null
