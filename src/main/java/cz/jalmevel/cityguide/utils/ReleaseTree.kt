/*
 * Forwards Timber logs to Crashlytics. Error-level entries are reported as exceptions, using the
 * given throwable or one built from the message. Entries at any other level are added as plain log
 * lines.
 */
package cz.jalmevel.cityguide.utils

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

class ReleaseTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR) {
            if(t!=null) {
                Crashlytics.logException(t)
            } else {
                Crashlytics.logException(Exception(message))
            }
        } else {
            Crashlytics.log(priority, tag, message)
        }
    }
}
