package cz.jalmevel.et_kutils.defects

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Defects to and from JSON (drafts in DefectsPrefs, the defect handed to the form).
 */
class DefectConvertors {
    /**
     * The Kotlin reflection adapter fills fields missing from the JSON with the Defect constructor
     * defaults.
     */
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter<List<Defect>>(Types.newParameterizedType(List::class.java, Defect::class.java))

    fun defectsToJson(defects: List<Defect>): String = adapter.toJson(defects)

    fun defectsFromJson(json: String?): List<Defect>? {
        if (json == null) return null
        return try {
            adapter.fromJson(json)
        } catch (e: Exception) {
            null
        }
    }
}
