/*
 * Moshi model holding a localized notification and push category groups. Either may be null.
 */
package cz.jalmevel.cityguide.config

import com.squareup.moshi.Json

data class Notifications(
    @Json(name = "localizedNotification") val localizedNotification: LocalizedNotification?,
    @Json(name = "pushCategoryGroups") val pushCategoryGroups: List<PushCategoryGroup>?
)
