/*
 * Builds random strings of a fixed length from letters and digits using SecureRandom.
 */
package cz.jalmevel.cityguide

import java.security.SecureRandom

/** Random alphanumeric strings of the given length. */
class RandomString(private val length: Int) {
    private val random = SecureRandom()

    /**
     * Each character is drawn uniformly from the 62 SYMBOLS.
     */
    fun nextString(): String = String(CharArray(length) { SYMBOLS[random.nextInt(SYMBOLS.length)] })

    companion object {
        private const val SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
