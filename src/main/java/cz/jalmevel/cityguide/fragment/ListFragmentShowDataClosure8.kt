/*
 * Rebuilds the shared list model whenever a new list of sections arrives. The section whose guid
 * equals sectionGuid is shown as full list items, and every other section follows as a header row
 * with its items beneath. Old item and space widgets are cleared first. Next come an optional
 * search separator and a top spacer, then the content. Finally the adapter gets a diff update, the
 * list scrolls to the top, loading is hidden and the section is marked read.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.utils.CityguideDateUtils
import cz.jalmevel.cityguide.utils.CityguidePrefsCache
import cz.jalmevel.cityguide.utils.DistanceUtils
import cz.jalmevel.cityguide.utils.TextMaker
import cz.jalmevel.cityguide.widget.ListItemWidget
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget

internal class ListFragmentShowDataClosure8(
    private val fragment: ListFragment,
    private val sectionGuid: Long,
    private val showSearch: Boolean
) : Observer<List<SectionFull>> {
    override fun onChanged(sectionPojos: List<SectionFull>?) {
        // A null emission leaves the current list and the loading state untouched.
        sectionPojos ?: return

        // drop the previously shown items and separators
        fragment.model.removeAll { it is ListItemWidget || it is SpaceWidget || it is ListItemWidgetV2 }

        val model = fragment.model

        // Sections are split by guid. If several match, only the first is shown as the main
        // section and the other matches are ignored.
        val pair = sectionPojos.partition { it.guid == sectionGuid }
        val first: SectionFull? = pair.first.firstOrNull()
        val second: List<SectionFull> = pair.second

        if(showSearch) {
            val sectionBottomDivider = W.separatorWidget()
            sectionBottomDivider.marginLeftPx = 0
            sectionBottomDivider.marginRightPx = 0
            model.add(sectionBottomDivider)
        }

        // With dividers turned off, a spacer of the thumbnail vertical margin height is added at
        // the top instead.
        if(c.showListDividers.not()) {
            // set space
            val heightPx = appContext.resources.getDimension(R.dimen.list_item_thumbnail_vertical_margin).toInt()
            val spaceWidget = SpaceWidget()
            spaceWidget.heightPx = heightPx
            model.add(spaceWidget)
        }

        if(first != null) {
            first.items?.forEachIndexed { index, item ->
                val subtitle = TextMaker.subtitle(item)
                // add place
                val listItemWidget = ListItemResolver.resolve(
                    item,
                    first,
                    fragment.navigator,
                    subtitle
                )

                // ListItemResolver may return null for an item, which is then skipped. Its divider
                // is still added when dividers are on.
                listItemWidget?.let {
                    model.add(it)
                }

                if(c.showListDividers) {
                    // Dividers go only between items. With three items, separators follow index 0
                    // and index 1 but not index 2.
                    if(index != first.items.size - 1) {
                        val itemBottomDivider = W.separatorWidget()
                        itemBottomDivider.marginLeftPx = 0
                        itemBottomDivider.marginRightPx = 0
                        model.add(itemBottomDivider)
                    }
                }
            }
        }


        // Each other section becomes a non-clickable header row whose icon has no URL and uses the
        // fragment's section color. One clickable row per item follows it.
        second.forEach { section ->
            model.add(
                W.listButtonWidget(
                    title = section.title ?: "",
                    subtitle = section.subtitle ?: "",
                    icon = Icon(null, fragment.sectionColor),
                    onClickListener = null,
                    pathUrl = null
                )
            )
            section.items.forEach { item ->
                var localizedSubtitle = item.subtitle ?: ""
                // Placeholders are substituted only when the subtitle contains "$". For example,
                // "Released ${releaseDate}" gets the formatted release date, and ${distance} gets
                // the formatted distance.
                if (localizedSubtitle.contains("$")) {
                    val formattedDate = CityguideDateUtils.getFormattedDate(item.releaseDate)
                    localizedSubtitle = localizedSubtitle.replace("\${releaseDate}", formattedDate)
                    localizedSubtitle =
                        localizedSubtitle.replace("\${distance}", DistanceUtils.getFormattedDistance(item.distance))
                }
                model.add(
                    W.listButtonWidget(
                        title = item.title ?: "",
                        subtitle = localizedSubtitle,
                        itemGuid = item.guid,
                        icon = Icon(item.iconUrl, fragment.sectionColor),
                        onClickListener = View.OnClickListener {
                            // A click opens the item's detail by guid. Nothing happens if the
                            // fragment has no navigator.
                            fragment.navigator?.navigateToDetail(itemGuid = item.guid)
                        },
                        pathUrl = null
                    )
                )

                // put separator after item
                val sectionBottomDivider = W.separatorWidget()
                sectionBottomDivider.marginLeftPx = 0
                sectionBottomDivider.marginRightPx = 0
                // Unlike the main section, other sections get a separator after every item,
                // including the last.
                model.add(sectionBottomDivider)
            }
        }

        // notify adapter
        fragment.w.adapter?.updateDataUsingDiff(model)
        fragment.w.recyclerView?.scrollToPosition(0)
        fragment.w.hideLoading()

        // This marks the fragment's own section as read, and only after the model has been handed
        // to the adapter.
        CityguidePrefsCache.setSectionReadNow(fragment.section.guid)
    }
}
