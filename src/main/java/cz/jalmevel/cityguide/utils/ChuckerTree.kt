/*
 * A Timber tree that sends only ERROR logs carrying a throwable to Chucker under the fixed tag
 * "TAG". All other logs are dropped.
 */
package cz.jalmevel.cityguide.utils

import com.chuckerteam.chucker.api.ChuckerCollector
import cz.jalmevel.et_kutils.appContext
import timber.log.Timber

class ChuckerTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == android.util.Log.ERROR && t != null) {
            ChuckerCollector(appContext).onError("TAG", t)
        }
    }
}
