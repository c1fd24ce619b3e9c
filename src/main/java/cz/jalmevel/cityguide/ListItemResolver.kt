/*
 * Turns a tree of list entries into one flat, ordered list of dynamic widgets. The list overload
 * sorts entries by sortIndex and, for each entry, adds its section widget, then its item widget,
 * then the widgets of its sub-entries, so nested entries appear right after their parent. The item
 * and section overloads pick a factory from W by the numeric type value and attach click handlers
 * that go through the NavigationController or the MainActivity navigator. Entries whose type gives
 * no widget are skipped.
 */
package cz.jalmevel.cityguide

import android.app.Activity
import android.graphics.Color
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.constant.ItemType
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.cityguide.utils.PdfUtils
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import java.util.Date

class ListItemResolver {
    companion object {
        fun resolve(listItems: List<ListItem>, controller: NavigationController?, activity: Activity? = null): List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
            val output = mutableListOf<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>()

            // True only for the first sorted entry; it reaches the section overload so a header
            // knows it is at the top, and is cleared after every entry, even one with no section.
            var first = true
            listItems.sortedBy { it.sortIndex }.forEach { li ->
                //!!!!!!!!!!!!!!!!!! SECTION
                li.section?.let {
                    val sectionWidget = resolve(it, li.parentSection, controller, first, activity)
                    sectionWidget?.let { output.add(it) }
                }
                //!!!!!!!!!!!!!!!!!! ITEM
                li.item?.let {
                    val itemWidget = resolve(it, li.parentSection, controller)
                    itemWidget?.let { output.add(it) }
                }
                //!!!!!!!!!!!!!!!!!! SUB LIST ITEMS
                li.subListItems?.let {
                    // The recursive call keeps its own first flag, so the first header inside a
                    // sub-list is also marked first; sub-entries are sorted by their own
                    // sortIndex.
                    val subListItemWidgets = resolve(it, controller, activity)
                    output.addAll(subListItemWidgets)
                }


                first = false
            }


            return output
        }

        /**
         * Returns null only for a business card with no card value or a survey whose date has
         * passed; every other type gets a widget.
         */
        fun resolve(item: ItemFull, parentSection: SectionFull?, controller: NavigationController?, subtitle: String? = null): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>? {
            when (item.type) {
                ItemType.NONE.value -> return W.listItemWidgetFromPojo(item, parentSection, subtitle) {}
                ItemType.BUSINESS_CARD.value -> {
                    // Only the first BUSINESS_CARD attribute counts; a missing attribute or a null
                    // value hides the item.
                    val attribute = item.attributes.firstOrNull { it.type == AttributeType.BUSINESS_CARD.value }
                    val bCardConfig = attribute?.value
                    return if (bCardConfig == null) {
                        //Nothing to show...
                        null
                    } else {
                        //Parse business card and show Widget...
                        W.businessCardWidget(bCardConfig, item, parentSection)
                    }
                }
                ItemType.SURVEY.value -> {
                    // Sent state only changes the icon, OPEN when sent and DEFAULT otherwise; the
                    // survey stays tappable.
                    val surveySent = CityguidePrefs.isSurveySent(item.guid)
                    val lastDate = item.dates.firstOrNull()
                    // Only the first date entry is checked, and a missing date or end date counts
                    // as ended; an end date of yesterday hides the survey, while one of tomorrow
                    // shows it.
                    val dateEnded = lastDate?.endDate?.before(Date()) ?: true

                    return if (dateEnded) {
                        //Nothing to show...
                        null
                    } else {
                        //Show Widget...
                        val result = W.listItemWidgetFromPojo(item, parentSection, subtitle) {
                            controller?.navigateToSurveyDetailPribram(item.guid)
                        }

                        //Set Icon
                        result.icon =
                            Icon(item.iconUrl, appContext.getETColor(color = R.color.listItemIconTintColor), iconState = if (surveySent) IconStateType.OPEN else IconStateType.DEFAULT)

                        result
                    }
                }
                ItemType.DIRECT_ATTACHMENT.value -> {
                    return W.listItemWidgetFromPojo(item, parentSection, subtitle) {
                        // With no PDF attribute the tap does nothing.
                        item.attributes.firstOrNull { it.type == AttributeType.ATTACHMENT_PDF.value }?.let {
                            PdfUtils.showPdf(it)
                        }
                    }
                }
                ItemType.BUS_DEPART.value -> {
                    return W.listItemWidgetFromPojo(item, parentSection, subtitle) {
                        controller?.navigateToDeparts(item)
                    }
                }
                ItemType.BOOKING.value -> {
                    return W.listItemWidgetFromPojo(item, parentSection, subtitle) {
                        controller?.navigateToBookings(item)
                    }
                }
                ItemType.DEFECT.value -> {
                    return W.listItemWidgetFromPojo(item, parentSection, subtitle) {
                        controller?.navigateToDetail(item)
                    }
                }
                else -> {
                    return W.listItemWidgetFromPojo(item, parentSection, subtitle) {
                        var rawColor: Int? = null
                        // The stored color has no leading '#', so "FF0000" becomes "#FF0000"; a
                        // null parent gives "#null", which throws and leaves rawColor null.
                        try {
                            rawColor = Color.parseColor("#" + parentSection?.color)
                        } catch (e: Exception) {
                            // invalid or missing color, detail opens without one
                        }
                        controller?.navigateToDetail(itemGuid = item.guid, sectionColor = rawColor)
                    }
                }
            }
        }

        /**
         * Unknown section types give null, which the list overload skips; first only matters for
         * headers.
         */
        fun resolve(section: SectionFull, parentSection: SectionFull?, controller: NavigationController?, first: Boolean = false, activity: Activity? = null): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>? {
            return when (section.type) {
                SectionType.HEADER.value -> {
                    // Headers get no click handler.
                    W.listHeaderWidget(section.title, first, section.guid)
                }
                // Navigation needs the activity to be a MainActivity, otherwise the tap does
                // nothing; the items are copied into an ArrayList and a null title becomes "???".
                SectionType.MAP.value -> {
                    W.listItemWidgetFromSection(section, parentSection) {
                        // Unlike the item case, a bad or missing color falls back to the primary
                        // color, so the map always gets one.
                        val rawColor = try {
                            Color.parseColor("#" + parentSection?.color)
                        } catch (e: Exception) {
                            appContext.getETColor(cz.jalmevel.cityguide.R.color.primaryEtColor)
                        }

                        (activity as? MainActivity)?.navigator?.navigateToSectionMapFragment(section.items.toCollection(ArrayList()), sectionTitle = section.title ?: "???", sectionColor = rawColor)
                    }
                }
                SectionType.SUBSECTION.value -> {
                    W.listItemWidgetFromSection(section, parentSection) {
                        // Subsections open through the controller, which does nothing when it is
                        // null.
                        controller?.navigate(section)
                    }
                }
                else -> {
                    null
                }
            }
        }
    }
}
