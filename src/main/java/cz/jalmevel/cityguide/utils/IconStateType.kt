/*
 * Declares icon states, maps some of them to the suffix used in icon resource names, and derives
 * an item's state from its stored opened flag. It also checks whether an icon URL's query has
 * suffix=newsItem.
 */
package cz.jalmevel.cityguide.utils

import android.net.UrlQuerySanitizer

enum class IconStateType {

    DEFAULT, ACTIVE, OPEN, CLOSE, UNFINISHED, FINISHED;

    /**
     * Only OPEN and ACTIVE add a suffix; reading it for UNFINISHED or FINISHED throws.
     */
    val prefix: String
        get() = when (this) {
            OPEN -> "open"
            ACTIVE -> "active"
            CLOSE -> ""
            DEFAULT -> ""
            UNFINISHED, FINISHED -> throw Exception("Unsupported IconStateType")
        }

    companion object {

        fun getStateForItem(itemGuid: Long?): IconStateType {
            return if (CityguidePrefs.isItemOpened(itemGuid))  OPEN else CLOSE
        }

        fun openable2(iconUrl: String?): Boolean {

            // Null or blank URLs count as not openable and are never parsed.
            if (iconUrl == null || iconUrl.isBlank()) return false

            val params = UrlQuerySanitizer()
            params.allowUnregisteredParamaters = true
            params.parseUrl(iconUrl)

            val t = params.getValue("suffix") == "newsItem"

            return t
        }
    }
}
