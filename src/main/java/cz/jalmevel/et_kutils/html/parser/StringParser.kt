/*
 * Treats a string as a queue of characters that is read from the front, and every read removes
 * what it returns. Both getUntil overloads and skipWhitespaces rely on the callback-based
 * getUntil.
 */
package cz.jalmevel.et_kutils.html.parser

class StringParser(data: String) {

    var data: MutableList<Char>

    init {
        this.data = data.toMutableList()
    }

    val isEmpty: Boolean
        get() = data.isEmpty()

    fun dropNext(): Char? {
        if (data.isEmpty()) return null
        return data.removeAt(0)
    }

    fun skipWhitespaces(): Char? {
        // Consumes the leading whitespace and returns the next character without removing it, or
        // null if only whitespace remained.
        return getUntil { it.isWhitespace() }.second
    }

    fun getUntil(chars: String, removeNextChar: Boolean = false): Pair<String, Char?> {
        return getUntil(removeNextChar) { char -> !chars.contains(char) }
    }

    fun getUntil(
        removeNextChar: Boolean = false,
        callback: (Char) -> Boolean
    ): Pair<String, Char?> {
        val result = StringBuilder()
        var index = 0
        var nextElement: Char? = null

        for (char in data) {
            if (!callback(char)) {
                nextElement = char
                // With removeNextChar, the stopping character is consumed but not appended. For
                // "ab=c" with chars "=", the call returns ("ab", '=') and leaves "c".
                index += if (removeNextChar) 1 else 0
                break
            }
            result.append(char)
            ++index
        }

        // The list is rebuilt only when something was consumed.
        if (index > 0) {
            data = data.subList(index, data.size).toMutableList()
        }

        return Pair(result.toString(), nextElement)
    }
}
