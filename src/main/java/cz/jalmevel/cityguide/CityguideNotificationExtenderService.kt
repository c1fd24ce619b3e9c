/*
 * Decides, for each incoming OneSignal notification, whether to suppress it: a true result means
 * the item it points to was already opened. The item guid comes from the "guid" extra, or failing
 * that from a database lookup by the "url" extra.
 */
package cz.jalmevel.cityguide

import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult
import cz.jalmevel.cityguide.utils.CityguidePrefs

class CityguideNotificationExtenderService: NotificationExtenderService() {
	override fun onNotificationProcessing(notification: OSNotificationReceivedResult?): Boolean {
		val extras = notification?.payload?.additionalData
		if (extras != null) {
			val guid: Long? = try {
				// A missing or non-numeric guid gives null, which falls through to the url lookup.
				extras.optString("guid", null)?.toLong()
			} catch (ex: Exception) {
				null
			}
			val msgGuid: Long? = guid
				?: extras.optString("url", null)?.let {
                    try {
                        getDB().itemDao().loadItemGuid(it)
                    } catch (ex: Exception) {
                        null
                    }
                }
			return CityguidePrefs.isItemOpened(msgGuid)
		}
		return false
	}
}
