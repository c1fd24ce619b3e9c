/*
 * Transform function, shaped for LiveData switchMap, that turns a list of URLs into a LiveData of
 * the items the item DAO loads for them.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

internal object CityguideViewModelItemPoisClosure2x1: Function<List<String>?, LiveData<List<ItemFull>>> {

    override fun apply(urls: List<String>?): LiveData<List<ItemFull>> {
        // Both a null and an empty list skip the query and return an absent LiveData.
        return if (urls.isNullOrEmpty())
            AbsentLiveData.create()
        else
            DB.itemDao().loadByUrls(urls)
    }
}
