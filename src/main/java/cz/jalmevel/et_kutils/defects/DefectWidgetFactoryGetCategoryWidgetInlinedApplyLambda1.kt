/*
 * Stores on the defect the categories value keyed by the picked text.
 */
package cz.jalmevel.et_kutils.defects

import java.util.TreeMap

internal class DefectWidgetFactoryGetCategoryWidgetInlinedApplyLambda1(private val cats: TreeMap<String, String>,
                             private val defect: Defect,
                             private val categories: TreeMap<String, String>,
                             private val backroundColorRes: Int): (String)->Unit {
    override fun invoke(selectedText: String) {
        // Text that is missing from categories sets the category to null.
        defect.category = categories.get(selectedText)
    }

}
