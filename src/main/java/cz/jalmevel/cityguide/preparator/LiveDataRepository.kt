/*
 * Holds app-wide network and location LiveData objects. Each is created lazily from the
 * application context on first access and then shared.
 */
package cz.jalmevel.cityguide.preparator

import cz.jalmevel.cityguide.livedata.LocationLiveData
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.livedata.NetworkLiveData

object LiveDataRepository {

    val networkLiveData: NetworkLiveData by lazy { NetworkLiveData(appContext, 1) }
    val locationLiveData: LocationLiveData by lazy { LocationLiveData(appContext) }

}
