/*
 * Click listener for a list item that may first switch the item's icon to its OPEN state and then
 * runs onClickAction.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

internal class WListItemWidgetFromPojoInlinedApplyLambda1(private val listItemWidget: ListItemWidgetV2,
                                                          private val item: ItemFull,
                                                          private val parentSection: SectionFull?,
                                                          private val onClickAction: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The swap only happens when the widget shows neither a thumbnail URL nor a thumbnail path
        // and IconStateType.openable2 accepts the item's icon URL, so a thumbnail is never
        // replaced.
        if (listItemWidget.thumbnailUrl.isNullOrBlank()) {
            if (listItemWidget.thumbnailPath.isNullOrBlank() && IconStateType.openable2(item.iconUrl)) {
                listItemWidget.changeIconTo(Icon(item.iconUrl,
                        appContext.getETColor(R.color.listItemIconTintColor),
                        iconState = IconStateType.OPEN)
                )
            }
        }

        // The action runs whether or not the icon changed.
        onClickAction.invoke()
    }
}
