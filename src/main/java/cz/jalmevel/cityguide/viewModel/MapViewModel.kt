/*
 * Keeps map screen state: setting itemGuids re-queries the matching full items from the database,
 * while the section list and GPX path are set directly.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

class MapViewModel : ViewModel() {

    var filteredStaff: LiveData<List<SectionFull>>? = null

    val itemGuids: MutableLiveData<List<Long>> by lazy { MutableLiveData<List<Long>>() }
    val itemsEager: LiveData<List<ItemFull>> by lazy {
        // switchMap swaps to a new query on every itemGuids change, so itemsEager follows only the
        // latest id list.
        Transformations.switchMap(itemGuids) {
            // A null id list skips the database query.
            if (it == null) AbsentLiveData.create()
            else DB.itemDao().loadByGuids(it)
        }
    }

    var gpxPath = MutableLiveData<String>()

}
