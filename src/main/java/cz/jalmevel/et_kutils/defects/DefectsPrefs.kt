/*
 * Stores two kinds of defect data in one private SharedPreferences file named after the app
 * package: a list of incomplete defects and a thumbnail path for each defect. The list is saved as
 * a single JSON string under one key. Adding or deleting reads the whole list, changes it and
 * writes the whole list back. Thumbnails sit under their own keys and are separate from the list.
 */
package cz.jalmevel.et_kutils.defects

import android.content.Context
import android.content.SharedPreferences
import cz.jalmevel.et_kutils.appContext

class DefectsPrefs {
    companion object {
        private const val DEFECT_THUMBNAIL_PREFIX = "DEFECT_THUMBNAIL_"
        private const val INCOMPLETE_DEFECTS: String = "INCOMPLETE_DEFECTS"

        /**
         * Created on first use, so appContext must already be set before any method here is
         * called.
         */
        val prefs: SharedPreferences by lazy {
            appContext.getSharedPreferences(
                "${appContext.packageName}.defects",
                Context.MODE_PRIVATE
            )
        }

        /**
         * Matches on id: the first entry with the same id is replaced where it stands, so the
         * order is kept; otherwise the defect goes at the end.
         */
        fun addUnCompleteDefect(defect: Defect) {

            val defects = getInCompleteDefects()?.toMutableList() ?: mutableListOf()

            val listItem = defects.firstOrNull { it.id == defect.id }

            if (listItem != null) {
                val index = defects.indexOf(listItem)

                defects[index] = defect
            } else {
                defects.add(defect)
            }

            setInCompleteDefects(defects)

        }

        /**
         * Drops every entry with a matching id; if none matches, the unchanged list is still
         * written back.
         */
        fun deleteInCompleteDefects(defect: Defect) {
            val defects = getInCompleteDefects()?.toMutableList() ?: mutableListOf()

            defects.removeAll { it.id == defect.id }

            setInCompleteDefects(defects)
        }

        fun setInCompleteDefects(defects: List<Defect>) {
            val json = DefectConvertors().defectsToJson(defects)
            val editor = prefs.edit()
            editor.putString(INCOMPLETE_DEFECTS, json)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply()
        }

        fun getInCompleteDefects(): List<Defect>? {
            // The value is null when nothing has been saved yet.
            val json = prefs.getString(INCOMPLETE_DEFECTS, null)


            return DefectConvertors().defectsFromJson(json);
        }

        /**
         * For guid 42 the key is DEFECT_THUMBNAIL_42.
         */
        fun getThumbnailForDefect(guid: Long): String? {
            return prefs.getString("$DEFECT_THUMBNAIL_PREFIX$guid", null)
        }

        fun saveThumbnailForDefect(guid: Long, thumbnailPath: String) {
            val editor = prefs.edit()
            editor.putString("$DEFECT_THUMBNAIL_PREFIX$guid", thumbnailPath)
            editor.apply()
        }
    }
}
