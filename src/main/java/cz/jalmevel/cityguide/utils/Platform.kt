/*
 * Reads the installed package's version name and code from the PackageManager, giving null or 0
 * when the package is not found. It also pulls a database version number out of an update URL.
 */
package cz.jalmevel.cityguide.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import cz.jalmevel.et_kutils.appContext
import java.util.regex.Pattern

/**
 * Pomocné funkce pro zjištění verze aktuálně nainstalované aplikace a databáze.
 */

class Platform {

    companion object {

        fun getAppVersionName(context: Context = appContext, packageName: String = appContext.packageName): String? {
            return getPackageInfo(context, packageName)?.versionName
        }

        @SuppressLint("ObsoleteSdkInt")
        fun getAppVersionCode(context: Context = appContext, packageName: String = appContext.packageName): Long {
            val packageInfo = getPackageInfo(context, packageName)
            // API 28 added longVersionCode, which also carries the major version bits, while older
            // releases offer only the int versionCode.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo?.longVersionCode ?: 0
            } else {
                packageInfo?.versionCode?.toLong() ?: 0
            }
        }

        fun getDatabaseVersionName(updateContentURL: String?): String {
            updateContentURL?.let {
                // For example, ".../diff/current/42/x" yields "42"; since [0-9]* can match
                // nothing, ".../diff/current//x" yields an empty string.
                val pattern = Pattern.compile(".*diff/current/([0-9]*)/.*")
                val matcher = pattern.matcher(updateContentURL)
                try {
                    if (matcher.find()) {
                        return matcher.group(1)!!
                    }
                } catch (e: Exception) {
                }
            }
            // Returned for a null URL or for one with no match.
            return "?"
        }

        private fun getPackageInfo(context: Context, packageName: String): PackageInfo? {
            return try {
                context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }
}
