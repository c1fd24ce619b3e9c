/*
 * Data classes for a SurveyJS questionnaire: a survey holds pages and each page holds its question
 * elements. Every field is nullable with a null default, so a key missing from the JSON leaves
 * that field null.
 */
package cz.jalmevel.et_kutils.model

import com.squareup.moshi.Json

/** Dotaznik ve formatu SurveyJS (JSON). */
data class Survay(
    val locale: String? = null,
    val pages: List<Page?>? = null
)

data class Page(
    val name: String? = null,
    val elements: List<Element?>? = null
)

/** Otazka dotazniku; correctAnswer je text nebo seznam textu. */
data class Element(
    val type: Type? = null,
    val name: String? = null,
    val commentText: String? = null,
    val choices: List<String>? = null,
    val correctAnswer: Any? = null,
    val defaultValue: Int? = null
)

enum class Type {
    @Json(name = "radiogroup") RADIO_GROUP,
    @Json(name = "checkbox") CHECKBOX,
    @Json(name = "text") TEXT,
    @Json(name = "rating") RATING
}
