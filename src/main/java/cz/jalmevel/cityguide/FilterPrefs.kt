/*
 * Keeps per-section filter selections for a guide list in shared preferences, under keys built
 * from the section guid. Selected values are mostly stored lowercased. The companion's loader
 * builds the first instance. Each edit method changes the selection and returns a new instance,
 * and building that instance writes the set back. A separate seen-set tracks which third-level
 * options are still new.
 */
package cz.jalmevel.cityguide

import android.content.Context
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.et_kutils.appContext

class FilterPrefs private constructor(
        val sectionGuid: Long,
        private val options: List<Option> = mutableListOf(),
        val newOptionsPredicates: List<String> = mutableListOf(),
        val selected: MutableSet<String> = mutableSetOf(),
        private val saveToSharedPrefs: Boolean = true) {
    /**
     * Computed once, before the init block runs, so shouldShowItem reflects the selection at
     * construction time; later edits take effect only through the returned instance.
     */
    private val flattened: List<Set<String>> = flattenOptions()

    init {
        if (saveToSharedPrefs) {
            synchronizeToSharedPrefs()
        }
    }

    fun getAllFiltersByType(type: Int): List<String> {
        return this.options.filter { it.type == type }.mapNotNull { it.value }
    }

    fun getSelectedByType(type: Int): List<String> {
        // Matches on the lowercased value but returns values in their original case.
        return this.options.filter { it.type == type }.mapNotNull { it.value }.filter { selected.contains(it.toLowerCase()) }
    }
    fun synchronizeToSharedPrefs() {
        // commit writes synchronously, so the selection is stored before the constructor returns.
        sharedPref.edit().putStringSet("${this.sectionGuid}_selected_options", HashSet(selected)).commit()
    }



    /**
     * Mutates this instance's own selected set and passes that same set object on, so both
     * instances see the change; the new one persists it because saveToSharedPrefs defaults to
     * true.
     */
    fun addRemoveAndClone(toAdd: String, toRemove: List<String>): FilterPrefs =
            FilterPrefs(sectionGuid, options, newOptionsPredicates, selected.apply { add(toAdd.toLowerCase()); this.removeAll(toRemove.map { it.toLowerCase()}) })

    fun removeAddAndClone(toRemove1: String, toRemove2: String, toAdd: List<String>): FilterPrefs =
            FilterPrefs(sectionGuid, options, newOptionsPredicates, selected.apply { remove(toRemove1.toLowerCase());remove(toRemove2.toLowerCase()); addAll(toAdd.map { it.toLowerCase() }) })

    fun addAndClone(s: String): FilterPrefs =
            FilterPrefs(sectionGuid, options, newOptionsPredicates, selected.apply { add(s.toLowerCase()) })

    fun removeAndCLone(s: String): FilterPrefs =
            FilterPrefs(sectionGuid, options, newOptionsPredicates, selected.apply { remove(s.toLowerCase()) })

    fun removeAndCloneFromChip(chipName: String): FilterPrefs {
        // Takes the first option whose name equals the chip text, ignoring case; selected holds
        // that option's value, not its name.
        val unselect = this.options.find { it.name?.toLowerCase() == chipName.toLowerCase() }?.value

        if(unselect != null) {
            this.selected.remove(unselect)
            // Both forms are removed because the value may be stored as given or lowercased.
            this.selected.remove(unselect.toLowerCase())
        }
        return FilterPrefs(sectionGuid, options, newOptionsPredicates, selected)
    }

    fun getStringsForChips(): List<String> {
        return this.options
                .filter { it.value in selected || it.value?.toLowerCase() in selected }
                .mapNotNull { it.name }
    }

    // Shows the item if any of its category attributes (type 12) matches a selected value in any filter group
    fun shouldShowItem(item: ItemFull): Boolean {
        val itemCategories = item.attributes.filter { it.type == AttributeType.TAG.value }.mapNotNull { it.value }
        // Since any group may match, this is true when any tag equals any selected value; with
        // nothing selected every item is hidden.
        return flattened.any { set -> itemCategories.any { set.contains(it.toLowerCase()) } }
    }

    // Splits the selected values into groups, a new group starting at each second level filter
    private fun flattenOptions(): List<Set<String>> {
                var l = mutableListOf<Set<String>>()
        var ss = mutableSetOf<String>()
        options.forEach {
                // Example: options S(a), T(b), T(c), S(d), T(e) with b and e selected give [{b},
                // {e}]; an empty group is never added.
                if(it.type?.equals(OptionType.SECOND_LEVEL_FILTER.value) == true) {
                    if(ss.isNotEmpty()) {
                        l.add(ss)
                        ss = mutableSetOf()
                    }
                }
            val lower = it.value?.toLowerCase()
            if(lower != null && lower in selected) {
                ss.add(lower)
            }
        }
        if(ss.isNotEmpty()) {
            l.add(ss)
        }

        return l
    }

    companion object {
        val sharedPref by lazy { appContext.getSharedPreferences("cz.jalmevel.cityguide.FILTERS", Context.MODE_PRIVATE) }
        fun loadFromSharedPrefs(sectionGuid: Long, options: List<Option>, allOptionsAsDefault: Boolean = false): FilterPrefs {
            // Used only when nothing is stored yet.
            val default = if(allOptionsAsDefault) options.filter { it.type == OptionType.SECOND_LEVEL_FILTER.value }.map{it.value?.toLowerCase() }.toCollection(mutableSetOf()); else mutableSetOf()
            // Drops stored entries that no longer match any current option value, ignoring case.
            val selected = HashSet(sharedPref.getStringSet("${sectionGuid}_selected_options", default).filter { s -> options.any { it.value?.toLowerCase() == s.toLowerCase() } })
            val seen = HashSet(sharedPref.getStringSet("${sectionGuid}_seen_options", mutableSetOf()))
            // Third-level values never passed to optionNoticed; this comparison is case-sensitive.
            val newOnes = options.filter { it.type == OptionType.THIRD_LEVEL_FILTER.value }.mapNotNull { it.value }.minus(seen)
            // Built without writing; it is stored only when defaults were requested.
            val filPrefs = FilterPrefs(sectionGuid, options, newOnes, selected, false)
            if(allOptionsAsDefault) {
                filPrefs.synchronizeToSharedPrefs()
            }
            return filPrefs
        }
        fun optionNoticed(sectionGuid: Long, s: String) {
            val str = "${sectionGuid}_seen_options"
            val seen = (sharedPref.getStringSet(str, mutableSetOf<String>()) ?: mutableSetOf()).apply { add(s) }
            // Saves a new HashSet copy via apply, which writes asynchronously.
            sharedPref.edit().putStringSet(str, HashSet(seen)).apply()
        }
    }

    fun isChecked(headerOpt: Option) : Boolean {
        // A null value is never checked.
        return headerOpt.value?.toLowerCase() in selected
    }



}
