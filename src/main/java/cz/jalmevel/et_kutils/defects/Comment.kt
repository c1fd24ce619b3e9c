package cz.jalmevel.et_kutils.defects

/**
 * Comment of a sent defect: the heading line the server gives with it (date / author) and its [text].
 */
class Comment(var value: String? = null, var text: String? = null) {

    /** the heading line shown above the comment text */
    fun getDateText(): String? = value
}
