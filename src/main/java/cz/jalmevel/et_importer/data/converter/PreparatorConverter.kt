/*
 * Null-preserving conversions between StringPath and its string, and between Date and a Long of
 * epoch milliseconds, each pair reversing the other.
 */
package cz.jalmevel.et_importer.data.converter

import cz.jalmevel.et_importer.data.type.StringPath
import java.util.Date

class PreparatorConverter {

    fun stringToPath(data: String?): StringPath? {
        return if (data == null) null else StringPath(data)
    }

    fun pathToString(path: StringPath?): String? {
        return path?.value
    }

    fun fromTimestamp(value: Long?): Date? {
        return if (value == null) null else Date(value)
    }

    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
