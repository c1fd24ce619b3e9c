/*
 * When invoked with a switch's new value, saves that value as the localized-notification flag for
 * one category in shared preferences. The preferences come through a Lazy holder and are read at
 * the moment a change arrives.
 */
package cz.jalmevel.cityguide.utils

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.config.Category
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import kotlin.reflect.KProperty

class NotificationUtilsCompanionAddNotificationsNewInlinedLetLambda3(private val category: Category?,
                              private val checkedVal: Boolean,
                              private val sharedPrefs: Lazy<SharedPreferences?>,
                              private val activity: FragmentActivity,
                              private val model: MyDynamicWidgetListModel,
                              private val adapter: MyDynamicWidgetRecyclerAdapter?,
                              private val sectionColor: Int) :
    (Boolean)  -> Unit {

    override fun invoke(changedValue: Boolean) {
        // If the holder yields null, the change is dropped without any error.
        sharedPrefs.value?.edit()?.apply {
            // The key ends in the category id, and a null category puts the text "null" there, so
            // every null category shares one key.
            this.putBoolean("cz.jalmevel.OPT_LOCALIZED_NOTIFICATIONS.${category?.id}", changedValue)
            this.apply()
        }
    }
}
