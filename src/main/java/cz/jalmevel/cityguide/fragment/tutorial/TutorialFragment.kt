/*
 * Builds one onboarding page as a list of widgets from the fragment's arguments and hands it to
 * the widget adapter. newInstance packs title, text, image name and notification flag into a
 * Bundle. The provider's loadData calls showData, which reads them back and picks one of four
 * layouts. In the notification layout, addNotification then observes a repository LiveData. On
 * each emission it appends notification widgets and a trailing spacer to the same model and pushes
 * it to the adapter again.
 */
package cz.jalmevel.cityguide.fragment.tutorial

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.config.Notifications
import cz.jalmevel.cityguide.fragment.BaseDynamicWidgetFragmentV2
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.NotificationUtils
import cz.jalmevel.cityguide.widget.TutorialImageWidget
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

class TutorialFragment : BaseDynamicWidgetFragmentV2() {
    /**
     * The adapter is created from activity!!, so createAdapter requires the fragment to be
     * attached or it throws.
     */
    override val w: BaseWidgetProvider2 = object : BaseWidgetProvider2() {
        override fun createAdapter() = MyDynamicWidgetRecyclerAdapter(activity!! as Context, MyMapperContext())

        override fun initAdditional() {
            super.initAdditional()
            scrollBarHeight = 0.dp
        }

        override fun loadData() {
            super.loadData()

            // Rendering is driven from here: after the base load, showData rebuilds the whole list
            // from the arguments.
            showData()
        }
    }

    override fun showData() {
        super.showData()

        val title = arguments?.getString(BUNDLE_TITLE)
        val text = arguments?.getString(BUNDLE_TEXT)
        val imageResName = arguments?.getString(BUNDLE_IMAGE_RES_NAME)
        // This is a nullable Boolean that is null only when arguments are absent; the check below
        // uses == true, so null behaves like false.
        val notification = arguments?.getBoolean(BUNDLE_NOTIFICATION)

        val model = MyDynamicWidgetListModel()
        // Branch order matters: the notification flag wins over everything, so a notification page
        // with an image name still gets the text layout without an image.
        if (notification == true) {

            if (title != null) {
                val w = TextWidget()
                w.paddingTopPx = 32.dp
                w.typeface = Typeface.BOLD
                w.text = title
                w.textSizePx = 20f.dp
                model.add(w)
            }

            if (text != null) {
                val w = TextWidget()
                w.text = text
                w.textSizePx = 16f.dp
                model.add(w)
            }

            addNotification(model)
        } else if (imageResName == null && text != null) {

            if (title != null) {
                val w = TextWidget()
                w.paddingTopPx = 32.dp
                w.gravity = Gravity.CENTER
                w.typeface = Typeface.BOLD
                w.text = title
                w.textSizePx = 20f.dp
                model.add(w)
            }

            run {
                val w = TextWidget()
                w.gravity = Gravity.CENTER
                w.text = text
                w.textSizePx = 16f.dp
                w.weight = 1
                model.add(w)
            }

            run {
                val w = SpaceWidget()
                w.heightPx = 140.dp
                model.add(w)
            }
        } else if (imageResName != null) {

            if (title != null) {
                val w = TextWidget()
                w.paddingTopPx = 32.dp
                w.gravity = Gravity.CENTER
                w.typeface = Typeface.BOLD
                w.text = title
                w.textSizePx = 20f.dp
                model.add(w)
            }

            run {
                val w = TutorialImageWidget()
                w.icon = Icon(imageResName)
                w.text = text
                w.weight = 1
                model.add(w)
            }

            run {
                val w = SpaceWidget()
                w.heightPx = 140.dp
                model.add(w)
            }
        } else {
            run {
                val w = TextWidget()
                w.paddingTopPx = 32.dp
                w.gravity = Gravity.CENTER
                w.typeface = Typeface.BOLD
                w.text = title ?: ""
                w.textSizePx = 20f.dp
                model.add(w)
            }
        }

        // If the provider has no adapter yet, the built model is dropped without being shown.
        w.adapter?.updateData(model)
    }

    /**
     * Each call creates a new repository and observes it with this fragment as lifecycle owner.
     * The emitted url is ignored; an emission only triggers a rebuild of the notification widgets
     * into the given model.
     */
    fun addNotification(model: MyDynamicWidgetListModel) {
        val repository = CityguidePreparatorRepository()
        repository.updateContentUrlLiveData.observe(this, object: Observer<String?> {
            override fun onChanged(url: String?) {
                // Each settings category is matched by key, and keys not listed are skipped.
                // Values are cast with as?, so a value of the wrong type becomes null and adds
                // nothing on the typed path.
                c.settingsCategories.map.forEach {
                    when (it.first) {

                        "notifikace" -> {
                            addNotifications(model, it.second as? Map<String, String>)
                        }

                        "notifikace_new" -> activity?.let { activity ->
                            (it.second as? Notifications)?.let { NotificationUtils.addNotificationsNew(model, w.adapter, it, activity, sectionColor) }
                        }

                        "notifikace_pisek" -> {
                            addNotificationsPisek(model, it.second as? Map<String, String>)
                        }
                    }
                }

                // The spacer is appended after all notification widgets so the list ends with
                // bottom space like the other layouts.
                run {
                    val w = SpaceWidget()
                    w.heightPx = 140.dp
                    model.add(w)
                }

                w.adapter?.updateData(model)
            }
        })
    }

    private fun addNotifications(model: MyDynamicWidgetListModel, map: Map<String, String>?) {
        // The call is skipped when the fragment has no activity.
        activity?.let {
            NotificationUtils.addNotifications(model, map, it, sectionColor)
        }
    }

    private fun addNotificationsPisek(model: MyDynamicWidgetListModel, map: Map<String, String>?) {
    }

    override fun prepareNavigation(activity: FragmentActivity) {

    }

    companion object {

        const val BUNDLE_TITLE = "BUNDLE_TITLE"
        const val BUNDLE_TEXT = "BUNDLE_TEXT"
        const val BUNDLE_IMAGE_RES_NAME = "BUNDLE_IMAGE_RES_NAME"
        const val BUNDLE_NOTIFICATION = "BUNDLE_NOTIFICATION"

        /**
         * Only non-null strings are stored, so absent values read back as null in showData; the
         * notification flag is always stored.
         */
        fun newInstance(
            title: String? = null,
            text: String? = null,
            imageResName: String? = null,
            notification: Boolean = false
        ): TutorialFragment {
            val fragment = TutorialFragment()

            val bundle = Bundle()
            if (title != null) {
                bundle.putString(BUNDLE_TITLE, title)
            }
            bundle.putBoolean(BUNDLE_NOTIFICATION, notification)
            if (text != null) {
                bundle.putString(BUNDLE_TEXT, text)
            }
            if (imageResName != null) {
                bundle.putString(BUNDLE_IMAGE_RES_NAME, imageResName)
            }

            fragment.arguments = bundle


            return fragment
        }

    }
}
