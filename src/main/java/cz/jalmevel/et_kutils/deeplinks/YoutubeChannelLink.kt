/*
 * Opens a YouTube channel by channelId through handleIntent.
 */
package cz.jalmevel.et_kutils.deeplinks

import android.app.Activity

class YoutubeChannelLink(var channelId: String): LinkBase {

    companion object {
        val appPath = "https://www.youtube.com/channel/%s"
        val webPath = "https://www.youtube.com/channel/%s"
        val packageName = "com.google.android.youtube"
        /**
         * Built on first access, then one parser instance is shared.
         */
        val Factory by lazy { YoutubeChannelParser() }
    }

    override fun openOn(activity: Activity) {
        val app = String.format(appPath, channelId)
        val web = String.format(webPath, channelId)

        handleIntent(activity, packageName, app, web)
    }
}
