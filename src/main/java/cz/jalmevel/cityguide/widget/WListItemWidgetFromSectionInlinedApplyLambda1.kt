/*
 * Click listener that runs onClickAction on each click; it is built with the section and its
 * parent section.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import cz.jalmevel.cityguide.model.SectionBrief

internal class WListItemWidgetFromSectionInlinedApplyLambda1(private val section: SectionBrief,
                                                             private val parentSection: SectionBrief?,
                                                             private val onClickAction: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) {
        onClickAction.invoke()
    }
}
