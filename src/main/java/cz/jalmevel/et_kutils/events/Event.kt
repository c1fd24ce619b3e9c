/*
 * Holds one event's details as a serializable data class with mutable, mostly nullable fields, and
 * reports whether every required field is filled in and valid.
 */
package cz.jalmevel.et_kutils.events

import cz.jalmevel.et_kutils.ValidatorUtil
import java.io.Serializable
import java.util.Date
import java.util.UUID

data class Event (
    var title: String? = null,
    var desc: String = "",
    var lat: Double? = null,
    var lng: Double? = null,
    var category: String? = null,
    var imagePaths: ArrayList<String> = ArrayList(),
    var thumbnailPaths: ArrayList<String> = ArrayList(),
    var id: String = UUID.randomUUID().toString(),
    var phone: String? = null,
    var email: String? = null,
    var url: String? = null,
    var place: String? = null,
    var placeNote: String? = null,
    var hour: String? = null,
    var dateFrom: Date? = null,
    var dateTo: Date? = null
    ) : Serializable
{
    fun isAllSet(): Boolean {
        // The && chain stops at the first null, so each !! runs only after its null check; phone,
        // url, place, placeNote, hour and thumbnails are not required.
        return title != null
                && title!!.isNotBlank()
                && desc.isNotBlank()
                && lat != null
                && lng != null
                && category != null
                && imagePaths.isNotEmpty()
                && email != null
                && ValidatorUtil.isEmailValid(email!!)
                && dateFrom != null
                && dateTo != null
    }
}
