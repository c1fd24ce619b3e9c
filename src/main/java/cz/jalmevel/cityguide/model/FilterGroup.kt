package cz.jalmevel.cityguide.model

/** Selected filter option values of a section, stored as JSON by EtFilterPrefs. */
class FilterGroup(var selected: MutableList<String> = mutableListOf())
