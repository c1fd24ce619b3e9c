/*
 * Transform function, shaped for LiveData switchMap, that turns a guid into a LiveData of full
 * sections, loaded through the query QueryHelper.getSections builds for it.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.QueryHelper
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

internal object CityguideViewModelSections2Closure2x1: Function<Long?, LiveData<List<SectionFull>>> {

    override fun apply(guid: Long?): LiveData<List<SectionFull>> {
        // A null guid returns an absent LiveData without touching the section DAO.
        return if (guid == null)
            AbsentLiveData.create()
        else
            DB.sectionDao().loadFullByQuery(QueryHelper.getSections(guid as Long))
    }
}
