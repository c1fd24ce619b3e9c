package cz.jalmevel.et_kutils.deeplinks

import android.app.Activity

class FacebookGroupLink(var groupId: String): LinkBase {
    companion object {
        val appPath = "fb://group/%s"
        val webPath = "https://www.facebook.com/%s"
        val packageName = "com.facebook.katana"
        val Factory by lazy { FacebookGroupParser() }
    }

    override fun openOn(activity: Activity) {
        val app = String.format(appPath, groupId)
        val web = String.format(webPath, groupId)

        handleIntent(activity, packageName, app, web)
    }
}
