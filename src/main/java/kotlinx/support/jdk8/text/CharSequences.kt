/*
 * Exposes Java's CharSequence chars and codePoints IntStreams as Kotlin extensions through
 * casting.
 */
package kotlinx.support.jdk8.text

import java.util.stream.IntStream

inline fun CharSequence.chars(): IntStream = (this as java.lang.CharSequence).chars()

inline fun CharSequence.codePoints(): IntStream = (this as java.lang.CharSequence).codePoints()
