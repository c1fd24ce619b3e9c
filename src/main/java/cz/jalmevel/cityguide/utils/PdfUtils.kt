/*
 * Opens a PDF attribute by handing the importer its non-blank local path and its non-blank URL,
 * with root-relative URLs made absolute.
 */
package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.notBlank

class PdfUtils {

    companion object {
        fun showPdf(attr: Attribute) {
            val path = attr.path?.value.notBlank()
            val url = attr.url.notBlank()?.absolutizeUrlIfConfigured()
            PreparatorUtils.showPdf(path, url, false)
        }
    }
}
