package cz.jalmevel.et_kutils.deeplinks

import android.app.Activity

class FacebookPageLink(var pageId: String): LinkBase {
    companion object {
        val appPath = "fb://page/%s"
        val webPath = "https://www.facebook.com/%s"
        val packageName = "com.facebook.katana"
        val Factory by lazy { FacebookPageParser() }
    }

    override fun openOn(activity: Activity) {
        val app = String.format(appPath, pageId)
        // Same web URL shape as a group link, so both fall back alike.
        val web = String.format(webPath, pageId)

        handleIntent(activity, packageName, app, web)
    }
}
