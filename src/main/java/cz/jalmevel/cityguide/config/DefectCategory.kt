/*
 * Pairs a key with its valueCz text. Equality compares both fields.
 */
package cz.jalmevel.cityguide.config

data class DefectCategory(val key: String, val valueCz: String)
