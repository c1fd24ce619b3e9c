/*
 * Hands out, as a no-argument function, the SharedPreferences store of the given activity, so the
 * store is fetched only when the function is called.
 */
package cz.jalmevel.cityguide.utils

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter

class NotificationUtilsCompanionAddNotificationsNewInlinedLetLambda1(private val activity: FragmentActivity,
                                private val model: MyDynamicWidgetListModel,
                                private val adapter: MyDynamicWidgetRecyclerAdapter?,
                                private val sectionColor: Int) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE, and getPreferences names the file after the activity's
        // class, so each activity class gets its own store.
        return activity.getPreferences(0)
    }

}
