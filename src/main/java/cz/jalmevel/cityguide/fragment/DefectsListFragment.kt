/*
 * Shows the user's reported defects as a widget list, with a toolbar action and an empty-state
 * widget that both open the new-defect screen. showData starts the loading indicator, loads stored
 * defects, and waits for the OneSignal ids before requesting the ticket list for that userId. A
 * successful response's entities are saved, then turned into one list model: locally stored
 * incomplete defects first, then each server item mapped to a Defect with its matching attributes.
 * The model replaces the list's data, and loading is hidden after every response.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.onesignal.OneSignal
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.utils.DefectUtils
import cz.jalmevel.et_importer.data.type.StringPath
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.defects.Comment
import cz.jalmevel.et_kutils.defects.Defect
import cz.jalmevel.et_kutils.defects.DefectWidgetFactory
import cz.jalmevel.et_kutils.defects.DefectsPrefs
import cz.jalmevel.et_kutils.network.api.ApiResponse
import cz.jalmevel.et_kutils.network.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.toString
import org.json.JSONObject

class DefectsListFragment : SectionWidgetFragment() {

    override var sectionTitle = "Závady"
    /**
     * One factory builds every list widget, both for local and for server defects and for the
     * empty-state placeholder.
     */
    val defectWidgetFactory = DefectWidgetFactory()

    companion object {
        fun newInstance(): DefectsListFragment {
            return DefectsListFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // SRC_IN paints the spinner entirely in the section colour while keeping its shape; the
        // safe call skips tinting when the bar has no indeterminate drawable.
        view.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable?.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.handleBottomNavigation(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Tapping the item opens the new-defect screen; while navigator is null the tap does
        // nothing.
        createMenuItem("Nová", Icon("assets://add_photo", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
            navigator?.navigateToDefects2()
        }
    }

    override fun showData() {
        w.showLoading()

        DefectUtils.loadDefects()

        // The request is built only inside this callback because its URL needs the OneSignal
        // userId. The LiveData is observed with the fragment as owner, so results stop arriving
        // once the fragment is destroyed.
        OneSignal.idsAvailable { userId, pushToken ->
            CityguideClient.instance.import(c.ticketListUrl + "?userId=$userId").observe(this, Observer<ApiResponse<CityguidePreparatorResponse>> {
                // Entities
                (it as? ApiSuccessResponse<CityguidePreparatorResponse?>)?.body?.entities?.run {
                    DefectUtils.saveDefects(this)

                    val adapter = MyDynamicWidgetListModel()

                    // Locally stored incomplete defects are added before any server item, so they
                    // always head the list; a null result adds nothing.
                    DefectsPrefs.getInCompleteDefects()?.let {
                        for (defect in it) {
                            adapter.add(defectWidgetFactory.getDefectListWidget(defect, {
                                navigator?.navigateToDefect2(defect)
                            }))
                        }
                    }

                    item?.run {
                        for (it in this) {
                            // Attributes belong to an item when their attributeItem equals its
                            // guid; a missing attribute list gives an empty one, so the lookups
                            // below just find nothing.
                            val attributes = attribute?.filter { a -> a.attributeItem == it.guid } ?: listOf()
                            // Only iconId 1061 is labelled open; any other value, null included,
                            // is labelled resolved. For example, subtitle "Centrum" with iconId
                            // 1061 becomes "Centrum (Otevřeno)".
                            val status = if (it.iconId == 1061) "Otevřeno" else "Vyřešeno"
                            val subtitle = "${it.subtitle} ($status)"

                            val path = DefectsPrefs.getThumbnailForDefect(it.guid)
                            // The stored thumbnail replaces the item's own thumbnailPath; with
                            // none stored the item's path is set to null.
                            it.thumbnailPath = if (path != null) StringPath(path) else null

                            val defect = Defect().also { d ->
                                d.time = it.releaseDate?.toString(FormatterUtils.FMT_DD_MM_YYYY_HH_MM_SS)
                                d.lat = it.latitude?.toDouble()
                                d.lng = it.longitude?.toDouble()
                                d.id = it.guid.toString()
                                d.thumbnailPath = it.thumbnailPath?.value
                                // Only the first SLIDER_IMAGE attribute supplies the image; any
                                // later ones are ignored.
                                d.imagePath = attributes.firstOrNull { a -> a.type == AttributeType.SLIDER_IMAGE.value }?.url
                                d.title = it.title
                                d.subtitle = subtitle
                                d.desc = it.text ?: ""
                                d.address = it.place
                                d.editable = false

                                // The category value is parsed as a JSON object, and category
                                // stays unset when the object has no "category" key.
                                attributes.firstOrNull { a -> a.type == AttributeType.CATEGORY.value }?.value?.let { v ->
                                    val obj = JSONObject(v)
                                    if (obj.has("category")) {
                                        d.category = obj.getString("category")
                                    }
                                }

                                attributes.filter { a -> a.type == AttributeType.DEFECT_COMMENT.value }
                                    .let { c ->
                                        val comments = ArrayList<Comment>()
                                        // filter is used only to add one Comment per
                                        // DEFECT_COMMENT attribute, keeping their order; its
                                        // returned list is not used.
                                        c.filter { comments.add(Comment(it.value, it.text)) }
                                        d.comments = comments
                                    }
                            }

                            adapter.add(defectWidgetFactory.getDefectListWidget(defect, {
                                navigator?.navigateToDefect2(defect)
                            }))
                        }
                    }

                    // With no incomplete local defects and no server items, a placeholder is shown
                    // whose tap opens the new-defect screen.
                    if (adapter.size == 0) {
                        adapter.add(defectWidgetFactory
                            .getNoDefectsWidget(R.drawable.icon_add_photo_2) {
                                navigator?.navigateToDefects2()
                            })
                    }

                    // The list is replaced only for a success response whose body has entities;
                    // otherwise the old data stays.
                    w.adapter?.updateData(adapter)
                }

                // Runs for every response, so the spinner also stops after an error.
                hideLoading()
            })
        }
    }

}
