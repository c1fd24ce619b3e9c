/*
 * Reports whether the app holds no location permission at all, checking through ActivityCompat and
 * falling back to appContext when the caller passes no context.
 */
package cz.jalmevel.cityguide.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import cz.jalmevel.et_kutils.appContext

class PermissionUtils {

    companion object {

        /**
         *
         * Check if permission for location is denied.
         *
         */
        fun isLocationDisabled(context: Context = appContext): Boolean {

            // True only when both fine and coarse location are ungranted; granting either one,
            // such as coarse alone, makes the result false.
            return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        }

    }
}
