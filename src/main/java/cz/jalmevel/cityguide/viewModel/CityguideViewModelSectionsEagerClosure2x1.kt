/*
 * Transform function, shaped for LiveData switchMap, that turns a section guid into a LiveData of
 * full sections for that section, picking the DAO query by platform API level.
 */
package cz.jalmevel.cityguide.viewModel

import android.os.Build
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.QueryHelper
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

internal object CityguideViewModelSectionsEagerClosure2x1: Function<Long?, LiveData<List<SectionFull>>> {

    override fun apply(guid: Long?): LiveData<List<SectionFull>> {
        // A null guid returns an absent LiveData and runs no query.
        return if (guid == null)
            AbsentLiveData.create()
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            DB.sectionDao().loadFullByQuery(QueryHelper.getSectionsForSection(guid))
        else
            // older platforms use a dedicated DAO query instead of the raw query
            DB.sectionDao().loadFullPre21(guid)
    }
}
