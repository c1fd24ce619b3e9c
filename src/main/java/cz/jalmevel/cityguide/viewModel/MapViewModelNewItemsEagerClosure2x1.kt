/*
 * Maps each guid list from itemGuids to the item DAO's loadByGuids LiveData for those guids, which
 * switchMap exposes as itemsEager; a null list gives AbsentLiveData and no query.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

internal object MapViewModelNewItemsEagerClosure2x1 : Function<List<Long>?, LiveData<List<ItemFull>>> {
    override fun apply(guids: List<Long>?) =
            if (guids == null) AbsentLiveData.create<List<ItemFull>>() else DB.itemDao().loadByGuids(guids)
}
