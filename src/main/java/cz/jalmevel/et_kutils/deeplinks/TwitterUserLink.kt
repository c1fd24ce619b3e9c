package cz.jalmevel.et_kutils.deeplinks

import android.app.Activity

class TwitterUserLink(var userId: String): LinkBase {
    companion object {
        val appPath = "twitter://user?screen_name=%s"
        val webPath = "https://twitter.com/%s"
        val packageName = "com.twitter.android"
        val Factory by lazy { TwitterUserParser() }
    }

    override fun openOn(activity: Activity) {
        val app = String.format(appPath, userId)
        val web = String.format(webPath, userId)

        handleIntent(activity, packageName, app, web)
    }
}
