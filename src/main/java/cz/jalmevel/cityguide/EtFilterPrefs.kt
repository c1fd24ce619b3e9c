/*
 * Stores one section's selected filter group as JSON in app-wide shared preferences. Constructing
 * an instance with saving on writes the group immediately, while loading builds an instance with
 * saving off, so reading never rewrites the stored value.
 */
package cz.jalmevel.cityguide

import android.content.Context
import android.content.SharedPreferences
import cz.jalmevel.cityguide.model.FilterGroup
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.et_kutils.appContext
import java.io.IOException


//persists selected options
class EtFilterPrefs private constructor(
    val sectionGuid: Long,
    private val options: List<Option> = ArrayList(),
    val selected: FilterGroup,
    private val saveToSharedPrefs: Boolean = true
){

    init {
        if(saveToSharedPrefs) {
            synchronizeToSharedPrefs()
        }
    }

    fun synchronizeToSharedPrefs() {
        // Must match the key read in loadFromSharedPrefs; for example, guid 42 gives
        // "42_selected".
        val key = "${sectionGuid}_selected"
        val json = TypeConvertors().filterGroupToJson(selected)
        with(sharedPref.edit()) {
            putString(key,json)
            // commit writes synchronously, blocking the calling thread until the value is stored.
            commit()
        }
    }

    companion object{

        val sharedPref: SharedPreferences by lazy {
            appContext.getSharedPreferences(
                "cz.jalmevel.cityguide.ET_FILTERS", Context.MODE_PRIVATE)
        }

        @Throws(IOException::class)
        fun loadFromSharedPrefs(sectionGuid: Long, options: List<Option>): EtFilterPrefs {
            val json: String? = sharedPref.getString("${sectionGuid}_selected",null)
            val selected = TypeConvertors().filterGroupFromJson(json)
            // A null conversion result falls back to an empty FilterGroup.
            return EtFilterPrefs(
                sectionGuid,
                options,
                selected ?: FilterGroup(),
                false
            )
        }
    }
}
