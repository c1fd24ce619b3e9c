/*
 * Transform function, shaped for LiveData switchMap, that turns an item guid into a LiveData of
 * that item from the item DAO.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

internal object CityguideViewModelItemEagerClosure2x1: Function<Long?, LiveData<ItemFull>> {

    override fun apply(guid: Long?): LiveData<ItemFull> {
        // A null guid skips the database and returns an absent LiveData.
        return if (guid == null)
            AbsentLiveData.create()
        else
            DB.itemDao().loadByGuid(guid)
    }
}
