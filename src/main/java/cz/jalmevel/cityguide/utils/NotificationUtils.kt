/*
 * Builds the notification-settings screen by appending heading, switch, button and separator
 * widgets to a MyDynamicWidgetListModel in display order. Each switch's starting state comes from
 * the OneSignalHandler segment list, the beacon-scan flag or activity preferences, depending on
 * the category id. Each switch's toggle callback writes back to the same source. Two ids are
 * special: "$all" drives the global OneSignal subscription plus a stored preference, and "$beacon"
 * drives beacon scanning. Any other id becomes a OneSignal tag.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.onesignal.OneSignal

import cz.jalmevel.beaconscan.BeaconScanUtils
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.config.Notifications
import cz.jalmevel.cityguide.widget.RoundedButtonMap
import cz.jalmevel.cityguide.widget.SwichWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.EtColorRes
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter

class NotificationUtils {
    companion object {

        fun addNotificationsNew(
            model: MyDynamicWidgetListModel,
            adapter: MyDynamicWidgetRecyclerAdapter?,
            notifications: Notifications,
            activity: FragmentActivity,
            sectionColor: Int
        ) {
            // The segment list is read once per call and shared by every category switch built
            // below. If the handler has no segments yet, the list is empty and every ordinary
            // category starts unchecked.
            val subscribedSegmentsToList = OneSignalHandler.subscribedSegments?.toList() ?: emptyList()

            // Widgets are appended in order: one heading per group, then a switch and a separator
            // for each category in that group.
            notifications.pushCategoryGroups?.forEach { categoryGroup ->

                val txt = W.baseTextWidget(categoryGroup?.groupName ?: "")
                txt.textSizePx = getDp(18f)
                model.add(txt)

                categoryGroup?.pushCategories?.forEach { category ->
                    val prefs by lazy { activity.getPreferences(Context.MODE_PRIVATE) }

                    var lsnrChecked = false

                    // "$beacon" and "$all" are special ids for beacon scanning and the global opt-out
                    if (category?.id == "\$beacon") {
                        lsnrChecked = BeaconScanUtils.getBeaconScanEnabled(appContext)
                    } else if (category?.id == "\$all") {
                        // The default is true, so the global switch shows as on until the user has
                        // turned it off once.
                        lsnrChecked = prefs.getBoolean("cz.jalmevel.OPT_OUT_NOTIFICATIONS", true)
                    } else {
                        lsnrChecked = subscribedSegmentsToList.contains(category?.id)
                    }

                    val widgetSwitch = SwichWidget()
                    widgetSwitch.title = category?.name ?: ""
                    widgetSwitch.isChecked = lsnrChecked
                    widgetSwitch.backgroundColor = sectionColor
                    // The callback branches on the same ids as the initial-state check above, so
                    // each switch writes back to the source it was read from.
                    widgetSwitch.onCheckedChange = { isChecked ->
                        if (category?.id == "\$all") {
                            OneSignal.setSubscription(isChecked)
                            val editor = prefs?.edit()
                            editor?.putBoolean("cz.jalmevel.OPT_OUT_NOTIFICATIONS", isChecked)
                            editor?.apply()
                        } else if (category?.id == "\$beacon") {
                            // Turning beacons on goes through the Bluetooth dialog. Its second
                            // callback sets the switch back to off. If the activity is not a
                            // MainActivity, nothing runs and the switch simply stays on.
                            if (isChecked) {
                                (activity as? MainActivity)?.let { mainActivity ->
                                    BeaconScanUtils.enableBluetoothDialogShow(
                                        mainActivity,
                                        { mainActivity.requestLocationPermissionForBeacons() },
                                        { widgetSwitch.setCheckedFun(false) }
                                    )
                                }
                            } else {
                                BeaconScanUtils.stopBeaconScanning(activity)
                            }
                        } else {
                            // The tag value is 1 when checked and 0 when unchecked, keyed by the
                            // category id.
                            OneSignalHandler.sendTag(category?.id ?: "", if (isChecked) 1 else 0)
                        }
                    }
                    model.add(widgetSwitch)
                    model.add(W.separatorWidget())
                }
            }

            // The localized block adds one heading, one area button and one switch per category.
            // It appears only when the config contains a localizedNotification.
            notifications.localizedNotification?.let { localizedNotification ->
                val prefsLocalNotif = lazy(
                    NotificationUtilsCompanionAddNotificationsNewInlinedLetLambda1(activity, model, adapter, sectionColor)
                )

                val txt = W.baseTextWidget(localizedNotification.name ?: "")
                txt.textSizePx = getDp(18f)
                model.add(txt)

                val buttonWidget = RoundedButtonMap()
                buttonWidget.onClickListener = (
                    NotificationUtilsCompanionAddNotificationsNewInlinedLetLambda2(buttonWidget, activity, model, adapter, sectionColor)
                )
                // The button label lists the areas currently stored, using getLocationButtonText.
                buttonWidget.text = getLocationButtonText()
                buttonWidget.heightPx = getDp(46)
                buttonWidget.roundRadiusPx = getDp(10f)
                buttonWidget.widthPx = -1
                buttonWidget.strokeWidthPx = getDp(1)
                buttonWidget.fillColor = EtColorRes(R.color.white)
                buttonWidget.textColorRes = R.color.primaryEtColor
                buttonWidget.strokeColorRes = R.color.primaryEtColor
                buttonWidget.typeface = 0
                model.add(buttonWidget)

                localizedNotification.categories?.forEach { category ->
                    val isSubscribed =
                        prefsLocalNotif.value.getBoolean("cz.jalmevel.OPT_LOCALIZED_NOTIFICATIONS." + category?.id, true)

                    val widgetSwitch = SwichWidget()
                    widgetSwitch.title = category?.name ?: ""
                    widgetSwitch.isChecked = isSubscribed
                    widgetSwitch.backgroundColor = sectionColor
                    widgetSwitch.onCheckedChange = (
                        NotificationUtilsCompanionAddNotificationsNewInlinedLetLambda3(
                            category, isSubscribed, prefsLocalNotif, activity, model, adapter, sectionColor
                        )
                    )
                    model.add(widgetSwitch)
                    model.add(W.separatorWidget())
                }
            }
        }

        /**
         * Joins the stored localized areas with ", ". For example, stored areas "A" and "B" give
         * "A, B". When none are stored, it falls back to the fixed prompt literal.
         */
        fun getLocationButtonText(): String {
            var locationButtonText = ""

            CityguidePrefs.getLocalizedNotif().forEach { s ->
                locationButtonText += if (locationButtonText.isEmpty()) s else ", $s"
            }
            if (locationButtonText.isEmpty()) {
                locationButtonText = "Zvolte oblast"
            }
            return locationButtonText
        }

        /**
         * Builds switches from a flat map, where each key is the category id and each value is the
         * switch title. Entries appear in the map's iteration order.
         */
        fun addNotifications(
            model: MyDynamicWidgetListModel,
            values: Map<String, String>?,
            activity: FragmentActivity,
            sectionColor: Int
        ) {
            val subscribedSegmentsToList = OneSignalHandler.subscribedSegments?.toList() ?: emptyList()
            values?.entries?.forEach { item ->
                addNotifCategory(item.key, item.value, model, subscribedSegmentsToList, activity, sectionColor)
            }
            // addNotifCategory puts a separator before each switch, and this adds the closing one.
            // For example, two entries give separator, switch, separator, switch, separator.
            model.add(W.separatorWidget())
        }

        private fun addNotifCategory(
            key: String,
            name: String,
            model: MyDynamicWidgetListModel,
            subscribed: List<String>,
            activity: FragmentActivity,
            sectionColor: Int
        ) {
            model.add(W.separatorWidget())

            // As in addNotificationsNew, the preferences are touched only for the "$all" key.
            val prefs by lazy { activity.getPreferences(Context.MODE_PRIVATE) }

            var lsnrChecked = false

            if (key == "\$beacon") {
                lsnrChecked = BeaconScanUtils.getBeaconScanEnabled(appContext)
            } else if (key == "\$all") {
                lsnrChecked = prefs.getBoolean("cz.jalmevel.OPT_OUT_NOTIFICATIONS", true)
            } else {
                // Every key other than "$beacon" and "$all" is checked when it appears in the
                // segment list passed in from addNotifications.
                lsnrChecked = subscribed.contains(key)
            }

            val widgetSwitch = SwichWidget()
            widgetSwitch.title = name
            widgetSwitch.isChecked = lsnrChecked
            widgetSwitch.backgroundColor = sectionColor
            // This mirrors the callback in addNotificationsNew, but uses the map key in place of
            // the category id.
            widgetSwitch.onCheckedChange = { isChecked ->
                if (key == "\$all") {
                    OneSignal.setSubscription(isChecked)
                    val editor = prefs?.edit()
                    editor?.putBoolean("cz.jalmevel.OPT_OUT_NOTIFICATIONS", isChecked)
                    editor?.apply()
                } else if (key == "\$beacon") {
                    if (isChecked) {
                        (activity as? MainActivity)?.let { ma ->
                            BeaconScanUtils.enableBluetoothDialogShow(
                                ma,
                                { ma.requestLocationPermissionForBeacons() },
                                { widgetSwitch.setCheckedFun(false) }
                            )
                        }
                    } else {
                        BeaconScanUtils.stopBeaconScanning(activity)
                    }
                } else {
                    // The key is non-null here, so the tag always carries the real category id.
                    OneSignalHandler.sendTag(key, if (isChecked) 1 else 0)
                }
            }
            model.add(widgetSwitch)
        }
    }
}
