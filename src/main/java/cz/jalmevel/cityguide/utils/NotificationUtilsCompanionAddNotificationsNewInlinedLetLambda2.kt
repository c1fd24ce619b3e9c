/*
 * Handles a click on a rounded map button by opening the localized-notification settings dialog
 * through the main activity's navigator. It passes the dialog a callback for when a change is
 * reported. The callback then recomputes the button's text and asks the list adapter to redraw
 * that one widget.
 */
package cz.jalmevel.cityguide.utils

import android.view.View
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.fragment.ISettingsLocalizedNotifDialogFragment
import cz.jalmevel.cityguide.widget.RoundedButtonMap
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter

class NotificationUtilsCompanionAddNotificationsNewInlinedLetLambda2(private val thisApply: RoundedButtonMap,
                                         private val activity: FragmentActivity,
                                         private val model: MyDynamicWidgetListModel,
                                         private val adapter: MyDynamicWidgetRecyclerAdapter?,
                                         private val sectionColor: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (activity as? MainActivity)?.navigator?.navigateSettingsLocalizedNotifDialogFragment(object : ISettingsLocalizedNotifDialogFragment {
            override fun change() {
                thisApply.text = NotificationUtils.getLocationButtonText()
                // Skipped when no adapter was given, so only the button's own text property
                // changes.
                adapter?.updateWidget(thisApply)
            }
        })
    }
}
