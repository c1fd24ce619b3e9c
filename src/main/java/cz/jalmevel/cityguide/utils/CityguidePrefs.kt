/*
 * Keeps the app's persistent flags and small collections in one private SharedPreferences file,
 * which is opened on first use through the application context. Each value sits under a fixed key,
 * or under a key prefix followed by an item guid for per-item values such as survey answers and
 * notification times. Sets are updated read-modify-write: the stored set is copied, changed and
 * written back whole. Survey answers are kept as one JSON object string per survey, and all writes
 * use apply(), so they are persisted asynchronously.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import android.content.SharedPreferences
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.appContext
import org.json.JSONObject
import java.util.Date

/** The app's own stored state (SharedPreferences `cz.jalmevel.cityguide.PREFS`). */
object CityguidePrefs {
    private const val LAST_LAUNCHED = "LAST_LAUNCHED"
    private const val LAST_VERSION = "LAST_VERSION"
    private const val LAST_PLANNED_UPDATE = "LAST_PLANNED_UPDATE"
    private const val OPENED_ITEMS = "OPENED_ITEMS"
    private const val SENT_SURVEYS = "SENT_SURVEYS"
    /**
     * Prefix keys take the item guid appended, so guid 42 gives SURVEY_42.
     */
    private const val SURVEY = "SURVEY_"
    private const val NOTIFICATION_SHOWED = "NOTIFICATION_SHOWED_"
    private const val TUTORIAL_SHOWN = "TUTORIAL_SHOWN"
    private const val FIREBASE_AUTH_TOKEN = "FIREBASE_AUTH_TOKEN"
    private const val LAST_MESSAGE_RELEASE_DATE = "LAST_MESSAGE_RELEASE_DATE"
    private const val LOCALIZED_NOTIF = "LOCALIZED_NOTIF"
    private const val TEST_XML_URLS = "TEST_XML_URLS"

    /**
     * lazy delays opening the file until first access, so appContext must be available by then.
     */
    private val prefs: SharedPreferences by lazy {
        appContext.getSharedPreferences("cz.jalmevel.cityguide.PREFS", Context.MODE_PRIVATE)
    }

    /**
     * Returns a copy, because the set from getStringSet must not be modified in place. A missing
     * key gives an empty set.
     */
    private fun getSet(key: String): Set<String> = prefs.getStringSet(key, null)?.toSet() ?: emptySet()
    /**
     * Every caller passes a newly built set (the result of + or -), never the stored instance.
     */
    private fun putSet(key: String, set: Set<String>) = prefs.edit().putStringSet(key, set).apply()

    // launch and version
    /** True until the first launch is recorded by [saveLastLaunched]. */
    fun isFirstLaunch(): Boolean = !prefs.contains(LAST_LAUNCHED)

    /**
     * The stored time is not read anywhere in this object; isFirstLaunch checks only whether the
     * key is present.
     */
    fun saveLastLaunched() = prefs.edit().putLong(LAST_LAUNCHED, Date().time).apply()

    /**
     * Null until setLastVersion has run. The 0 default is never returned, because the key is
     * checked first.
     */
    val lastVersion: Int?
        get() = if (prefs.contains(LAST_VERSION)) prefs.getInt(LAST_VERSION, 0) else null

    /** Stores the current data version (1). */
    fun setLastVersion() = prefs.edit().putInt(LAST_VERSION, 1).apply()

    // silent update
    val lastPlannedUpdate: Long
        get() = prefs.getLong(LAST_PLANNED_UPDATE, 0)

    /**
     * Milliseconds since the epoch. lastPlannedUpdate reads 0 before the first call.
     */
    fun setLastPlannedUpdate() = prefs.edit().putLong(LAST_PLANNED_UPDATE, Date().time).apply()

    // opened items
    fun isItemOpened(guid: Long?): Boolean = guid != null && guid.toString() in getSet(OPENED_ITEMS)

    /**
     * Adding a guid that is already present leaves the set as it was, but the set is still written
     * back.
     */
    fun itemOpened(guid: Long) = putSet(OPENED_ITEMS, getSet(OPENED_ITEMS) + guid.toString())

    // surveys
    fun isSurveySent(guid: Long): Boolean = guid.toString() in getSet(SENT_SURVEYS)

    fun addSendedSurvayForGuid(guid: Long) = putSet(SENT_SURVEYS, getSet(SENT_SURVEYS) + guid.toString())

    /** Stores the answer chosen for a question of the survey item [guid]. */
    fun addSurvayForGuid(guid: Long, question: String, answer: String) {
        // Reads the stored JSON, or an empty object if none exists, and puts the answer under the
        // question, replacing any earlier answer to that question. The whole object is then
        // written back.
        val json = JSONObject(prefs.getString(SURVEY + guid, null) ?: "{}").put(question, answer)
        prefs.edit().putString(SURVEY + guid, json.toString()).apply()
    }

    /** Question -> answer of the survey item [guid], null when nothing was answered. */
    fun getSurveyForGuid(guid: Long): Map<String, String>? {
        // Returns null only when nothing was ever stored for this guid. Each value is read as a
        // string.
        val json = JSONObject(prefs.getString(SURVEY + guid, null) ?: return null)
        return json.keys().asSequence().associateWith { json.getString(it) }
    }

    // beacon notification throttle
    fun getItemNotificationShowed(item: ItemFull): Long? =
            if (prefs.contains(NOTIFICATION_SHOWED + item.guid)) prefs.getLong(NOTIFICATION_SHOWED + item.guid, 0) else null

    /**
     * Records the current time under the item's prefixed key; getItemNotificationShowed returns it
     * later.
     */
    fun setItemNotificationShowed(item: ItemFull) = prefs.edit().putLong(NOTIFICATION_SHOWED + item.guid, Date().time).apply()

    // tutorial
    val tutorialShown: Boolean
        get() = prefs.getBoolean(TUTORIAL_SHOWN, false)

    /**
     * Once set, tutorialShown stays true; nothing in this object resets it.
     */
    fun setTutorialShown() = prefs.edit().putBoolean(TUTORIAL_SHOWN, true).apply()

    // Firebase id token sent by FirebaseAuthInterceptor
    var firebaseAuthToken: String?
        get() = prefs.getString(FIREBASE_AUTH_TOKEN, null)
        set(value) = prefs.edit().putString(FIREBASE_AUTH_TOKEN, value).apply()

    // release date of the newest message seen before an import (new-message count)
    fun saveLastMessageReleaseDate(date: Date?) = prefs.edit().putLong(LAST_MESSAGE_RELEASE_DATE, date?.time ?: 0).apply()

    /**
     * Before any save, or after saving null, this returns the epoch, so any real release date
     * counts as later.
     */
    fun getLastMessageReleaseDate(): Date = Date(prefs.getLong(LAST_MESSAGE_RELEASE_DATE, 0))

    // localized (area) notifications
    fun getLocalizedNotif(): Set<String> = getSet(LOCALIZED_NOTIF)

    fun addLocalizedNotif(location: String) = putSet(LOCALIZED_NOTIF, getSet(LOCALIZED_NOTIF) + location)

    /**
     * Removing a location that is not in the set writes the set back unchanged.
     */
    fun removeLocalizedNotif(location: String) = putSet(LOCALIZED_NOTIF, getSet(LOCALIZED_NOTIF) - location)

    // import URLs added in dev mode
    fun addTestXmlUrl(url: String) = putSet(TEST_XML_URLS, getSet(TEST_XML_URLS) + url)

    /**
     * Returns the copy made by getSet, so changes to it never reach storage.
     */
    fun getTestXmlUrls(): Collection<String> = getSet(TEST_XML_URLS)
}
