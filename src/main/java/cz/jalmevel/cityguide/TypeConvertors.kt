/*
 * Converts between JSON strings and the app's string maps, string sets, FilterGroup, EtError and
 * GeonotifTime lists, using one shared Moshi instance. Each reader returns null for null input.
 * The map and set readers copy the parsed result into Tree collections, so keys and elements come
 * back sorted. Each writer builds the same type shape its paired reader expects, so a value
 * written by one method can be read back by its partner.
 */
package cz.jalmevel.cityguide

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.cityguide.model.FilterGroup
import cz.jalmevel.cityguide.preparator.EtError
import cz.jalmevel.cityguide.utils.GeonotifTime
import java.io.IOException
import java.util.TreeMap
import java.util.TreeSet

class TypeConvertors {
    /**
     * Shared by every method; the reflection factory lets Moshi read and write Kotlin classes.
     */
    var moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun mapSSFromJson(str: String?) : TreeMap<String,String>? {
        if (str == null)
            return null
        val type = Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java)
        val adapter = moshi.adapter<Map<String,String>?>(type)
        val map = adapter?.fromJson(str)
        // Copying into a TreeMap sorts by key, so {"b":"2","a":"1"} yields a before b; a JSON
        // literal null gives an empty map, not null.
        val retval = TreeMap<String,String>()
        if (map != null)
            for ((key, value) in map)
                retval[key] = value

        return retval
    }

    fun mapSSToJson(hm: TreeMap<String,String>) : String? {
        val type = Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java)
        val adapter = moshi.adapter<Map<String,String>>(type)
        return adapter?.toJson(hm)
    }

    fun longSetFromJson(setStr: String?) : TreeSet<String>? {
        if (setStr == null)
            return null
        val type = Types.newParameterizedType(MutableSet::class.java, String::class.java)
        val adapter = moshi.adapter<Set<String>>(type)
        val set = adapter?.fromJson(setStr)
        // Same as the map reader: elements are sorted, and a JSON null gives an empty set.
        val retval = TreeSet<String>()
        if (set != null)
            for (element in set)
                retval.add(element)

        return retval
    }

    fun longSetToJson(list: TreeSet<String>): String? {
        val type = Types.newParameterizedType(MutableSet::class.java, String::class.java)
        val adapter = moshi.adapter<Set<String>>(type)
        return adapter?.toJson(list)
    }

    fun filterGroupToJson(filterGroup: FilterGroup?): String? {
        if (filterGroup == null)
            return null
        val type = FilterGroup::class.java
        val adapter = moshi.adapter<FilterGroup>(type)
        return adapter?.toJson(filterGroup)
    }

    /**
     * Malformed JSON reaches the caller as IOException instead of being caught here.
     */
    @Throws(IOException::class)
    fun filterGroupFromJson(str: String?): FilterGroup? {
        if (str == null)
            return null
        val type = FilterGroup::class.java
        val adapter = moshi.adapter<FilterGroup>(type)
        return adapter?.fromJson(str)
    }

    fun errorFromJson(str: String?): EtError? {
        if (str == null)
            return null
        val adapter = moshi.adapter(EtError::class.java)
        return adapter?.fromJson(str)
    }

    fun geonotifTimeToJson(list: List<GeonotifTime>?): String? {
        // An empty list is stored as null rather than "[]", so reading it back gives null, not an
        // empty list.
        if (list == null || list.isEmpty())
            return null

        val type = Types.newParameterizedType(MutableList::class.java, GeonotifTime::class.java, Long::class.javaObjectType, Long::class.javaObjectType)
        val adapter = moshi.adapter<List<GeonotifTime>>(type)
        return adapter?.toJson(list)
    }

    fun geonotifTimeFromJson(str: String?): List<GeonotifTime>? {
        // Blank text is treated like null, which matches what the writer produces for an empty
        // list.
        if (str == null || str.isNullOrBlank())
            return null
        val type = Types.newParameterizedType(MutableList::class.java, GeonotifTime::class.java, Long::class.javaObjectType, Long::class.javaObjectType)
        val adapter = moshi.adapter<List<GeonotifTime>>(type)
        return adapter?.fromJson(str)
    }
}
