package cz.jalmevel.et_kutils.deeplinks

import android.app.Activity

class InstagramProfileLink(var profileId: String): LinkBase {
    companion object {
        /**
         * This is a plain http address, and it reaches the app only because handleIntent pins the
         * intent to packageName.
         */
        val appPath = "http://instagram.com/_u/%s"
        val webPath = "https://instagram.com/%s"
        val packageName = "com.instagram.android"
        val Factory by lazy { InstagramProfileParser() }
    }

    override fun openOn(activity: Activity) {
        val app = String.format(appPath, profileId)
        val web = String.format(webPath, profileId)

        handleIntent(activity, packageName, app, web)
    }
}
