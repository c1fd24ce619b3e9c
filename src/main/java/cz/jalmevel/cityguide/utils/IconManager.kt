/*
 * Turns an Icon's URL into a drawable from the app's resources, and falls back to a shared default
 * icon when the URL, its scheme or the resource lookup fails. icon16 parses the URL and builds a
 * base name from the URI authority plus the state prefix. It then hands the query parameters and a
 * lowercased set list to handleAssetsWithCache. That helper settles the tint, tries each icon set
 * in order with a "set" query parameter first, and returns the first drawable resource that
 * exists.
 */
package cz.jalmevel.cityguide.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.UrlQuerySanitizer
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETDrawable
import timber.log.Timber
import java.net.URI
import java.util.Locale

class IconManager() {

    companion object {

        /**
         * Loaded once, on first access; a missing default drawable throws instead of handing out
         * null.
         */
        val defaultIcon: Drawable by lazy {
            getETDrawable(appContext,R.drawable.icon_default)
                    ?: throw Exception("wtf?")
        }

        fun icon16(icon: Icon): Drawable {

            // URI.create throws IllegalArgumentException on a malformed URL, which is logged here
            // and mapped to the default icon.
            val iconURI: URI = try {
                URI.create(icon.url)
            } catch (e: IllegalArgumentException) {
                Timber.e("Invalid iconURI: ${icon.url}")
                return defaultIcon
            }

            // The query is parsed separately from the URI so the helper can read the "tint" and
            // "set" parameters.
            val params = UrlQuerySanitizer()
            params.allowUnregisteredParamaters = true
            params.parseUrl(icon.url)

            // Example: authority "bus" with state OPEN gives "bus_open", while CLOSE and DEFAULT
            // keep "bus"; reading prefix for UNFINISHED or FINISHED throws.
            val stateStr = if (icon.state.prefix.isNotBlank()) "_${icon.state.prefix}" else ""
            val iconName = "${iconURI.authority}$stateStr"

            return when(iconURI.scheme) {
                "assets" ->{
                    val tint = icon.tint
                    // Only these sets are lowercased; a set named in the query is added later
                    // unchanged.
                    val setList = icon.setList ?: c.iconSetList
                    handleAssetsWithCache(iconName, tint, params, setList.map { it.toLowerCase(Locale.ROOT) })
                }
                else -> {
                    Timber.e("Unsupported iconURI scheme: ${icon.url}")
                    return defaultIcon
                }
            }
        }

        @SuppressLint("DiscouragedApi")
        private fun handleAssetsWithCache(iconName: String, tintColor: Int? = null,
                                          params: UrlQuerySanitizer,
                                          iconSetList: List<String>): Drawable {
            var tint: Int? = tintColor
            val cachedI: Drawable?
            val paramTint = params.getValue("tint")
            // A "tint" query parameter overrides the Icon's own tint.
            if (paramTint != null) {
                val colorStr = if (paramTint.length > 7) paramTint.takeLast(2) + paramTint.dropLast(2) else paramTint // RRGGBBAA -> AARRGGBB for Color.parseColor
                tint = Color.parseColor("#$colorStr")
            }

            // These two names skip the set lookup and return the default drawable, tinted when a
            // tint is known.
            if (iconName == "default" || iconName == "1000") {
                return if (tint != null) getETDrawable(appContext,R.drawable.icon_default, tint) ?: defaultIcon else defaultIcon
            }
            val paramIconSet = params.getValue("set")
            val setList = iconSetList.toMutableList()
            if (paramIconSet !== null) {
                setList.add(0, paramIconSet)
            }

            for (iconSet in setList) {
                // Example: iconName "bus" with set "flat" looks up "icon_bus_flat", the "custom"
                // set uses "bus" as is, and a name that already starts with "icon_" only gets
                // "_flat" appended.
                var name: String = if (iconSet == "custom") iconName else "icon_${iconName}_$iconSet"

                if (iconSet != "custom" && iconName.startsWith("icon_")) name = iconName + "_" + iconSet
                val id: Int = appContext.resources.getIdentifier(name, "drawable", appContext.packageName)
                // getIdentifier returns 0 when nothing matches, so the loop moves to the next set;
                // the first hit ends the search.
                if (id > 0) {
                    cachedI = getETDrawable(appContext,id, tint)
                    return cachedI ?: defaultIcon
                }

            }

            // When no set matched, dev or debug builds replace any tint with cyan before the
            // default icon is returned.
            if (DevPrefs.isDevOrDebug()) tint = Color.CYAN

            return if (tint != null) getETDrawable(appContext,R.drawable.icon_default, tint)
                    ?: defaultIcon else defaultIcon
        }
    }

}
