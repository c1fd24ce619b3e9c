/*
 * Opens the given attribute's PDF through PdfUtils when invoked as a no-argument action.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.utils.PdfUtils

internal class DetailFragmentLogicClosure1x18x1x1(private val attr: Attribute) : () -> Unit {
    override fun invoke() {
        PdfUtils.showPdf(attr)
    }
}
