package cz.jalmevel.et_kutils.deeplinks

import android.app.Activity
import android.content.Intent
import android.net.Uri

interface LinkBase {
    fun openOn(activity: Activity)
}

// Opens the link in the native app if it is installed, otherwise falls back to the web URL.
fun LinkBase.handleIntent(activity: Activity, packageName: String, appPath: String, webPath: String) {
    try {
        // This throws when the app is missing, which sends control to the web fallback.
        activity.packageManager.getPackageInfo(packageName, 0)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(appPath)
        // Pinning the package keeps other apps from taking the app URL.
        intent.setPackage(packageName)
        activity.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()

        try {
            // Reached also when the app is installed but startActivity fails. A second failure is
            // only logged, and nothing opens.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webPath)))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
