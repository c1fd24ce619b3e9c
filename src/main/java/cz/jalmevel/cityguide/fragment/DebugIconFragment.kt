/*
 * Lists the app's drawable icons grouped by icon set, so they can be checked on screen. showData
 * reads the drawable resource names by reflection, keeps those starting with icon_, and puts a
 * text picker into one widget list. Picking a set calls showWidgetsForSet, which swaps the icon
 * rows inside that same list and pushes it to the adapter. lastSelectedSet carries the current set
 * between picker callbacks, and the host must be MainActivity because prepareNavigation casts to
 * it.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.ItemType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import java.util.TreeMap

class DebugIconFragment : BaseDynamicWidgetFragmentV2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sectionTitle = "Dostupne ikony"
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)

        (activity as? MainActivity)?.apply {
            showToolbar(0, sectionTitle, true)
        }
        // hide bottom navigation
        (activity as MainActivity).handleBottomNavigation(false)
    }

    /**
     * Starts empty, so the first pick of any real set differs and builds its rows; picking the
     * same set again is ignored and the rows stay as they are.
     */
    var lastSelectedSet = ""

    override fun showData() {

        hideLoading()
        // One list serves the whole screen: the picker callback keeps a reference to it, so each
        // set switch replaces the icon rows in this list instead of making a new one.
        val dynamicWidgets = MyDynamicWidgetListModel()

        // widgets
        val fields = R.drawable::class.java.fields.map { it.name }.filter { it.startsWith("icon_") }

        // offer icon sets, starting with the first configured one

        c.iconSetList.firstOrNull()?.let { firstSet ->

            TextPickerWidget<String, String>().apply {
                title = "Icon set"

                // add paddings
                paddingTopPx = getDp(16)
                paddingLeftPx = getDp(16)
                paddingRightPx = getDp(16)
                paddingBottomPx = getDp(16)


                // Loading is shown around the rebuild; when the pick equals lastSelectedSet,
                // loading is hidden again at once.
                onSelected = { selected ->

                    w.showLoading()

                    if (lastSelectedSet != selected) {
                        lastSelectedSet = selected
                        showWidgetsForSet(fields, selected, dynamicWidgets)
                    }

                    w.hideLoading()
                }

                // show first
                selectedItem = firstSet

                // TreeMap orders entries by key, so the picker lists 00, 1, 2, mb, thoseg, thoseo;
                // keys are the set ids matched against icon name endings, values are the shown
                // labels.
                texts = TreeMap(mapOf(
                    "mb" to "mb",
                    "thoseg" to "thoseg",
                    "00" to "00 (Strakonice)",
                    "1" to "1 (Pisek)",
                    "2" to "2 (Pribram)",
                    "thoseo" to "thoseo (Outline - Uvaly)"
                ))

            }.let { dynamicWidgets.add(it) }

            // Runs only when iconSetList has a first entry; with an empty list no widget is added
            // and the adapter is not updated.
            w.adapter?.updateData(dynamicWidgets)
        }
    }

    fun showWidgetsForErrorProof(dynamicWidgets: MyDynamicWidgetListModel) {

        // remove all previous list items
        dynamicWidgets.removeAll { it is ListItemWidgetV2 }

        val testItems: MutableList<ListItem> = mutableListOf()
        // 0..100 is inclusive, giving 101 rows titled title 0 to title 100, each of type NONE with
        // no icon.
        for (i in 0..100) {
            ItemFull().apply {
                title = "title $i"
                type = ItemType.NONE.value

            }.let {

                ListItem(it, null).let {
                    testItems.add(it)
                }

            }
        }

        dynamicWidgets.addAll(ListItemResolver.resolve(testItems, navigator))

        // show all dynamic widgets
        w.adapter?.updateData(dynamicWidgets)


    }

    fun showWidgetsDemo(fields: List<String>, setId: String, dynamicWidgets: MyDynamicWidgetListModel) {

        // remove all previous list items
        dynamicWidgets.removeAll { it is ListItemWidgetV2 }

        // create list of ListItems with iconUrl
        arrayOf("icon_analyza_thoseg", "icon_analyza_thoseo").map { iconName ->

            ItemFull().apply {
                title = iconName
                type = ItemType.NONE.value

                iconUrl = "assets://${iconName}"
            }

        }.map {

            ListItem(it, null)

        }.let {

            // add to dynamic widget list
            dynamicWidgets.addAll(ListItemResolver.resolve(it, navigator))
        }

        // show all dynamic widgets
        w.adapter?.updateData(dynamicWidgets)

    }

    fun showWidgetsForSet(fields: List<String>, setId: String, dynamicWidgets: MyDynamicWidgetListModel) {
        // remove all previous list items
        dynamicWidgets.removeAll { it is ListItemWidgetV2 }

        // filter based on set id
        fields.filter { it.endsWith(setId) }.map { iconName ->

            iconName.replace("icon_", "").replace("_$setId", "")

        }.map { iconName ->

            ItemFull().apply {
                title = iconName
                type = ItemType.NONE.value

                // specify set in url
                iconUrl = "assets://$iconName?set=$setId"
            }

        }.map {

            ListItem(it, null)

        }.let {

            // add to dynamic widget list
            dynamicWidgets.addAll(ListItemResolver.resolve(it, navigator))
        }

        // show all dynamic widgets
        w.adapter?.updateData(dynamicWidgets)
    }
}
