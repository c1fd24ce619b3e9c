/*
 * Maps each section guid to the section DAO's loadFullByGuid LiveData, which MapViewModelNew
 * exposes as section through switchMap; a null guid yields AbsentLiveData and no query.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

internal object MapViewModelNewSectionClosure2x1 : Function<Long?, LiveData<SectionFull?>> {
    override fun apply(guid: Long?) =
            if (guid == null) AbsentLiveData.create<SectionFull?>() else DB.sectionDao().loadFullByGuid(guid)
}
