/*
 * Ordered list of key and nullable untyped value pairs, where duplicate keys are allowed.
 */
package cz.jalmevel.cityguide.config

data class SettingsCategories(val map: List<Pair<String, Any?>>)
