/*
 * Transform function, shaped for LiveData switchMap, that turns search text into a LiveData of
 * items from the item DAO's search query.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.normalize
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

internal object CityguideViewModelSearchListItemsClosure2x1: Function<String?, LiveData<List<ItemFull>>> {

    override fun apply(text: String?): LiveData<List<ItemFull>> {
        // Null or empty text returns an absent LiveData and runs no query.
        return if (text == null || text.isEmpty())
            AbsentLiveData.create()
        else
            DB.itemDao().loadBySearchText("%" + text.normalize() + "%")
    }
}
