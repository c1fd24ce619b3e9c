/*
 * Observes pairs of loaded sections and WorkManager job infos, and rebuilds the fragment's list of
 * upcoming items for its section. onChanged finds the section whose guid matches the fragment's
 * and keeps only the items that start after now. It splits them by whether an unfinished work job
 * is tagged with the item's guid, and puts the booked ones first. Each item becomes a
 * ListItemWidgetV2 with an icon, a tint, a click handler and a date subtitle. The shared
 * fragment.model is cleared, refilled, given a fallback text when it has no rows, and handed to
 * the adapter for an update by id string.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.cityguide.widget.BusinessCardWidget
import cz.jalmevel.cityguide.widget.ListItemWidgetHeader
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.network.experimental.Tupple2
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import java.util.Date

/**
 * Show loaded data to user
 */
internal class BlockCleaningFragmentShowDataClosure2(val fragment: BlockCleaningFragment) : Observer<Tupple2<List<SectionFull>, List<WorkInfo>>> {

    override fun onChanged(tupple: Tupple2<List<SectionFull>, List<WorkInfo>>) {
        //unpack tupple
        val data = tupple.first ?: return
        // workInfos may be null; every lookup below then treats the item as not booked.
        val workInfos = tupple.second

        fragment.w.showLoading()

        val activeItems = mutableListOf<ListItem>() // items without unfinished booking work
        val alreadyBooked = mutableListOf<ListItem>() // items with unfinished booking work

        // find items to widgets
        data
                // serach for sctiojn of items
                .firstOrNull { sctionFull: SectionFull ->
                    sctionFull.guid == fragment.section.guid
                }
                // iterate all items
                ?.let { sectionFull: SectionFull ->
                    //O(n)*O(m)
                    sectionFull
                            .items
                            // take only items in future
                            ?.filter { item ->
                                item.startDate?.after(Date()) ?: false
                            }
                            ?.forEach { item ->
                                val alreadyBookedWorkInfo = workInfos?.filter {
                                    // check for guid on tag
                                    // tag : GUID=xxxx
                                    it.tags.contains("GUID=${item.guid}")
                                }?.firstOrNull {
                                    // An item counts as booked when some job carries the exact tag
                                    // GUID=<guid>, e.g. GUID=42, and that job is not finished.
                                    // Succeeded, failed and cancelled jobs are ignored, and items
                                    // with no start date were already dropped by the filter above.
                                    !it.state.isFinished
                                }
                                when {
                                    // Both lists keep the section's item order, and each wrapper
                                    // keeps its parent section so the tint can be read later.
                                    alreadyBookedWorkInfo != null -> alreadyBooked.add(ListItem(item, sectionFull))
                                    else -> activeItems.add(ListItem(item, sectionFull))
                                }
                            }
                }

        // already booked items go first
        val allItems = alreadyBooked + activeItems

        val model = fragment.model

        // Recomputes the booked flag for each item with the same tag rule used for sorting,
        // because only the ListItem reaches this point.
        fun getItemWidget(listItem: ListItem): ListItemWidgetV2 {
            val isAlreadyBooked = workInfos?.filter {
                it.tags.contains("GUID=${listItem.item?.guid}")
            }?.firstOrNull {
                !it.state.isFinished
            } != null

            // The id string joins the guid and the flag, e.g. "42true" versus "42false", so the
            // two booking states of one item give distinct ids for updateDataUsingDiffByIdStr.
            return ListItemWidgetV2(
                    id2 = -1,
                    id2Str = "${listItem.item?.guid}$isAlreadyBooked"
            ).apply {
                // Booked items show the fixed asset icon in place of the item's own icon url. The
                // icon state still depends only on the item's own url.
                this.icon = (
                        Icon(
                                iconUrl = if (isAlreadyBooked)
                                    "assets://zvonek"
                                else
                                    listItem.item?.iconUrl,
                                tint =
                                if (listItem.parentSection?.color.isNullOrBlank()) {
                                    appContext.getETColor(R.color.listItemIconTintColor)
                                } else {
                                    // The section color is stored without a hash, e.g. "FF8800"
                                    // becomes "#FF8800". A blank or null color falls back to the
                                    // default tint resource.
                                    Color.parseColor("#${listItem.parentSection?.color}")
                                },
                                iconState =
                                if (IconStateType.openable2(listItem.item?.iconUrl))
                                    IconStateType.getStateForItem(listItem.item?.guid)
                                else
                                    IconStateType.DEFAULT
                        )
                )

                // click on item widget
                this.onClickListener = (
                        BlockCleaningFragmentShowDataSpecialInlinedWithLambda2x1(
                                isAlreadyBooked,
                                listItem,
                                model,
                                this@BlockCleaningFragmentShowDataClosure2,
                                allItems,
                                workInfos
                        )
                )

                // title

                this.titleText = (listItem.item?.title ?: "")
                this.subtitleText = listItem.item?.startDate.toString(FormatterUtils.FMT_EEEE_D_M_YYYY)
                this.paddingLeftPx = 0
                this.paddingRightPx = 0
                this.paddingBottomPx = 0
                this.paddingTopPx = 0
                this.hideArrowIconIcon = true

            }
        }

        //
        // build model
        //

        // remove all to put it again
        model.removeAll(BlockCleaningFragmentShowDataClosure2x2x1)
        // An 8 dp spacer always opens the list, and it does not count in the empty check below.
        model.add(SpaceWidget().apply {
            heightPx = getDp(8)
        })

        // Booked items come first, then the rest, each group in section order.
        allItems
                .forEach { listItem ->
                    model.add(getItemWidget(listItem = listItem))
                }

        // when there are no item widgets
        when(model.count {
            // Only these three row types count as content; spacers and plain text widgets do not.
            it is ListItemWidgetHeader ||
            it is ListItemWidgetV2 ||
            it is BusinessCardWidget
        }) {
            // When there are no such rows, a single text widget tells the user that nothing was
            // found.
            0 -> {
                model.add(
                        W.baseTextWidget(
                                text = "Nenalezeny žádné položky."
                        )
                )
            }
        }

        //
        // show data
        //

        // updater adapter
        fragment.w.adapter?.updateDataUsingDiffByIdStr(fragment.model)
        // Scrolls back to the top after each rebuild, then hides the loader shown at the start.
        fragment.w.recyclerView?.scrollToPosition(0)
        fragment.w.hideLoading()
    }
}
