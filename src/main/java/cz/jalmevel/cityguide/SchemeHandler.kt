/*
 * Turns app link URLs into actions inside or outside the app. parseUrl splits a URL into scheme,
 * authority and query parameters as a ParsedUrl, which then feeds three callers:
 * shouldShowLeaveDialog decides whether to ask before leaving, handleSpecials runs the "cityguide"
 * actions or opens outside sites, and getSectionFragment picks the screen for a section.
 * handleLink looks up the database on the IO dispatcher and only touches the navigator and toasts
 * on the Main dispatcher.
 */
package cz.jalmevel.cityguide

import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.Fragment

import cz.jalmevel.cityguide.fragment.AboutFragment
import cz.jalmevel.cityguide.fragment.AdvancedMapFragment
import cz.jalmevel.cityguide.fragment.BaseFragment
import cz.jalmevel.cityguide.fragment.BlockCleaningFragment
import cz.jalmevel.cityguide.fragment.DeeplinkDemoFragment
import cz.jalmevel.cityguide.fragment.DefectsListFragment
import cz.jalmevel.cityguide.fragment.EventFragment
import cz.jalmevel.cityguide.fragment.FeelingMapFragment
import cz.jalmevel.cityguide.fragment.PinpointFragment
import cz.jalmevel.cityguide.fragment.ProfileFragment
import cz.jalmevel.cityguide.fragment.SearchListFragment
import cz.jalmevel.cityguide.fragment.SectionMapFragment
import cz.jalmevel.cityguide.fragment.SettingsFragment
import cz.jalmevel.cityguide.fragment.SwapFragment
import cz.jalmevel.cityguide.fragment.VideoFragment
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.startSafe

import java.net.URI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

open class SchemeHandler {
    companion object {

        fun parseUrl(url: String?) : ParsedUrl? {
            if (url.isNullOrEmpty()) return null

            val uri = try { URI.create(url) } catch (e: IllegalArgumentException) {
                Timber.e("Invalid url: $url")
                throw Exception("Url couldnt be parsed")
            }
            val sanitizer = UrlQuerySanitizer()
            // No parameter names are registered with this sanitizer, so without this flag every
            // query parameter would be dropped and getValue would return null.
            sanitizer.allowUnregisteredParamaters = true
            sanitizer.parseUrl(url)

            return ParsedUrl(url, uri.scheme, uri.authority, sanitizer)
        }

        fun shouldShowLeaveDialog(url: ParsedUrl?) : Boolean {
            val useLeaveAppDialog = c.useLeaveAppDialog
            if (!useLeaveAppDialog || url == null) //if general setting is set to false or there is no parseable url
                return false

            return when(url.scheme) {
                "cityguide" -> {
                    when (url.authority) {
                        "open" -> true
                        else -> false
                    }
                }
                else -> true
            }
        }

        /**
         * Returns true when the URL was acted on. A cityguide URL with an authority other than
         * link, open or phone falls through and returns false so the caller can treat it some
         * other way. Any other scheme is always consumed here.
         */
        open fun handleSpecials(url: ParsedUrl?, navigator: NavigationController) : Boolean {
            if (url == null) return false //the link was not parseable

            when(url.scheme) {
                "cityguide" -> {
                    when (url.authority) {
                        "link" -> { handleLink(url.params, navigator); return true}
                        "open" -> { handleOpen(url.params); return true}
                        "phone" -> { handlePhone(url.params); return true}
                    }
                }
                else -> {
                    when {
                        // The authority is matched by substring, so "m.facebook.com" also takes
                        // this branch. These three go through a browse intent and any other host
                        // opens in a Chrome custom tab tinted with the primary color.
                        url.authority?.contains("facebook") == true -> startSafe(appContext, IntentUtils.browseURL(url.orig, true))
                        url.authority?.contains("youtube") == true -> startSafe(appContext, IntentUtils.browseURL(url.orig, true))
                        url.authority?.contains("instagram") == true -> startSafe(appContext, IntentUtils.browseURL(url.orig, true))
                        else -> ChromeTabUtils.launch(url.orig, appContext.getETColor(R.color.primaryEtColor))
                    }
                    return true
                }
            }

            return false
        }

        fun getSectionFragment(swc: SectionBrief? = null, parsedUrl: ParsedUrl? = null) : Fragment? {
            // An explicit parsedUrl wins over the section's own url. A parse failure is swallowed
            // and becomes null.
            val url = parsedUrl ?: try { parseUrl(swc?.url) } catch (e: Exception) { null }

            // With no usable URL, the result is the general list for the section, or null when
            // there is no section either.
            if (url == null) //the link was not parseable
                return swc?.let {
                    getGeneralListFragment(it)
                }

            return when(url.scheme) {
                "cityguide" -> {
                    // Authorities that need the section, such as "mapbox" or "feelingMap", return
                    // null when swc is null. Screens like "profile" or "settings" are built
                    // without it.
                    when (url.authority) {
                        "section" -> swc?.let { getGeneralListFragment(it) }
                        "home" -> appContext.getFragmentX(R.string.dashboard_default_class)
                        "profile" -> ProfileFragment()
                        "noticeboard" -> PinpointFragment()
                        "defects" -> DefectsListFragment()
                        "search" -> SearchListFragment()
                        "mhdPositions" -> SectionMapFragment.newInstance(sectionGuid = swc?.guid, sectionTitle = swc?.title ?: "", sectionColor = null, mhdUrl = c.mhdUrl, showRefreshButton = true)
                        "parking" -> SectionMapFragment.newInstance(sectionGuid = swc?.guid, sectionTitle = swc?.title ?: "", sectionColor = null, parkingUrl = c.parkingUrl, showRefreshButton = true)
                        "mapbox" -> swc?.let { AdvancedMapFragment.newInstance(it) }
                        "feelingMap" -> swc?.let { FeelingMapFragment.newInstance(it) }
                        "blockCleaning", "survey" -> swc?.let { BlockCleaningFragment.newInstance(it) }
                        "oldsurvey" -> swc?.let { getGeneralListFragment(it) }
                        "settings" -> SettingsFragment()
                        "addEvent" -> EventFragment()
                        "about" -> AboutFragment()
                        "video" -> VideoFragment.newInstance(url.params.getValue("url"))
                        "demo_deeplink" -> DeeplinkDemoFragment()
                        "containers" -> swc?.let { s ->
                             getGeneralListFragment(s)?.let {
                                 // Reached only when a list fragment was created, so "containers"
                                 // yields null if getGeneralListFragment returns null.
                                 val map = SectionMapFragment.newInstance(sectionGuid = s.guid, sectionTitle = s.title ?: "", sectionColor = null)
                                 SwapFragment.newInstance(arrayListOf(it as BaseFragment, map), arrayListOf("assets://phone", "assets://spoon"))
                             }
                        }
                        else -> {
                            // The debug toast is shown only when there is no section to fall back
                            // on. With a section, an unknown authority quietly opens its general
                            // list.
                            if (swc == null && DevPrefs.isDevOrDebug())
                                Toast.makeText(appContext, "Sekce ($swc, $url) nebyla nalezena", Toast.LENGTH_SHORT).show()
                            swc?.let { getGeneralListFragment(it) }
                        }
                    }
                }
                else -> swc?.let { getGeneralListFragment(it) }
            }
        }

        /**
         * The fragment class comes from a string resource, and the section is passed serialized
         * under "BUNDLE_KEY_SECTION".
         */
        fun getGeneralListFragment(swc: SectionBrief) : Fragment? {
            val bundle = Bundle().apply { putSerializable("BUNDLE_KEY_SECTION", swc)}
            return appContext.getFragmentX(R.string.list_default_class, bundle)
        }

        fun handlePhone(params: UrlQuerySanitizer) {
            try {
                // A missing "number" parameter and any failure from the call intent both end in
                // the same toast.
                val number = params.getValue("number") ?: throw Exception("Number parameter not found")
                IntentUtils.startSafe(appContext, IntentUtils.callPhoneNumber(number))
            } catch (e: Exception) {
                Toast.makeText(appContext, "Nelze vytočit požadované číslo", Toast.LENGTH_SHORT).show()
            }
        }

        fun handleOpen(params: UrlQuerySanitizer) {
            try {
                // Opens the installed app through its launch intent with the launcher category
                // added. If the package has no launch intent, the store page for the same package
                // id is opened instead.
                val androidPackage = params.getValue("androidPackage") ?: throw Exception("AndroidPackage parameter not found")

                startSafe(appContext, appContext.packageManager.getLaunchIntentForPackage(androidPackage)?.apply {
                    addCategory(Intent.CATEGORY_LAUNCHER)
                } ?: openAppStore(androidPackage))
            } catch (e: Exception) {
                Toast.makeText(appContext, "Nelze otevřít aplikaci třetí strany.", Toast.LENGTH_SHORT).show()
            }
        }

        private fun openAppStore(applicationId: String) : Intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=$applicationId")
            // The intent is started from the application context, which Android only allows with
            // FLAG_ACTIVITY_NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        fun handleLink(params: UrlQuerySanitizer, navigator: NavigationController) {
            // A missing or non-numeric guid becomes -1 and a missing url becomes "-1". These
            // values are sent to both DAO lookups as they are.
            val guid = params.getValue("guid")?.toLongOrNull() ?: -1L
            val url = params.getValue("url") ?: "-1"
            // Items take priority over sections: a guid or url matching both opens the item
            // detail. launch returns a non-null Job, so a found item stops the elvis chain, and
            // the toast runs only when both lookups return null.
            GlobalScope.launch(Dispatchers.IO) {
                DB.itemDao().loadByGuidOrUrl(guid, url)?.let {
                    GlobalScope.launch(Dispatchers.Main) { navigator.navigateToDetail(it) }
                } ?: DB.sectionDao().loadBriefByGuidOrUrl(guid, url)?.let {
                    GlobalScope.launch(Dispatchers.Main) { navigator.navigate(it) }
                } ?: GlobalScope.launch(Dispatchers.Main) {
                    // Debug and dev builds show the guid and url that were looked up. Other builds
                    // show a generic error.
                    val message = if (DevPrefs.isDevOrDebug()) "Takovy item ani sekce neexistuje ($guid, $url)" else "Při otevírání požadovaného obsahu došlo k chybě."
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
