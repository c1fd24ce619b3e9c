/*
 * Turns delimiter-joined strings into string lists and back, and epoch-millisecond timestamps into
 * Dates and back; null maps to null, an empty list or an empty string.
 */
package cz.jalmevel.et_kutils.network.database

import com.squareup.moshi.Moshi
import java.util.Date

class Converters {
    var moshi: Moshi = Moshi.Builder().build()
    val DELIMITER = "¡"

    fun stringToStringList(data: String?): List<String> {
        if (data.isNullOrBlank()) {
            return emptyList()
        }
        // Example: "a¡b" splits to [a, b].
        return data.split(DELIMITER).toList()
    }

    fun stringListToString(list: List<String>?): String {
        return list?.joinToString(separator = DELIMITER) ?: ""
    }

    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
