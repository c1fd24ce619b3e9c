/*
 * Moshi model for a named group of push categories. The name may be null.
 */
package cz.jalmevel.cityguide.config

import com.squareup.moshi.Json

data class PushCategoryGroup(
    @Json(name = "groupName") val groupName: String?,
    @Json(name = "pushCategories") val pushCategories: List<Category>
)
