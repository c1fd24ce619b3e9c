package cz.jalmevel.cityguide.utils

import android.content.Context
import cz.jalmevel.et_kutils.appContext
import java.util.Date

/** When each section was last shown: its items released later are new (list bubbles, dashboard counts). */
object CityguidePrefsCache {
    private const val SECTION_READ_AT = "SECTION_READ_AT_"

    /**
     * A separate preferences file named after the package, so these keys stay apart from
     * CityguidePrefs.
     */
    private val prefs get() = appContext.getSharedPreferences("${appContext.packageName}.sections", Context.MODE_PRIVATE)

    /** The time read before this run first showed the section, cached for the run. */
    private val readBeforeRun = HashMap<Long, Date>()

    /** The time the section was last shown before this run; a section never shown was read at the epoch. */
    fun sectionReadAt(guid: Long): Date = readBeforeRun[guid] ?: Date(prefs.getLong(SECTION_READ_AT + guid, 0))

    fun setSectionReadNow(guid: Long) {
        // Only the first call in a run caches the earlier time. Items released since the previous
        // visit therefore stay new for the whole run, even though the stored time moves to now.
        readBeforeRun.getOrPut(guid) { sectionReadAt(guid) }
        prefs.edit().putLong(SECTION_READ_AT + guid, Date().time).apply()
    }
}
