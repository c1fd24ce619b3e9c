package cz.jalmevel.et_kutils.defects

import java.util.UUID

/**
 * Defect report: a draft being filled in (editable) or a sent one read from the server (with its comments).
 */
class Defect(
    var id: String = UUID.randomUUID().toString(),
    var title: String? = null,
    var subtitle: String = "",
    var desc: String = "",
    var imagePath: String? = null,
    var thumbnailPath: String? = null,
    var category: String? = null,
    var time: String? = null,
    var address: String? = null,
    var email: String? = null,
    var lat: Double? = null,
    var lng: Double? = null,
    var mapId: String? = null,
    var editable: Boolean = true,
    var comments: List<Comment>? = null
) {
    /** all that a report must hold to be sent: title, description, category, place and a photo */
    fun isAllSet(): Boolean {
        // Subtitle, address and email are optional. Description must not be blank. imagePath is
        // only checked for null.
        return !title.isNullOrBlank()
                && desc.isNotBlank()
                && category != null
                && lat != null
                && lng != null
                && imagePath != null
    }
}
