package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.preparator.Entities
import cz.jalmevel.et_kutils.defects.Defect
import cz.jalmevel.et_kutils.defects.DefectsPrefs

/**
 * This device's defect reports: the drafts kept in [DefectsPrefs] and the thumbnails of the sent reports the
 * server lists (my_defects), remembered per report guid so the list keeps showing them.
 */
object DefectUtils {

    /** The unfinished reports (drafts) of this device. */
    fun loadDefects(): List<Defect> = DefectsPrefs.getInCompleteDefects() ?: listOf()

    /** Remembers the thumbnail of each listed report that brings one. */
    fun saveDefects(entities: Entities) {
        // Nothing is saved for a listed item without a thumbnail path or with a blank one.
        entities.item?.forEach { item ->
            item.thumbnailPath?.value?.takeIf { it.isNotBlank() }?.let { DefectsPrefs.saveThumbnailForDefect(item.guid, it) }
        }
    }
}
