/*
 * Factory returning the section DAO's live list of brief sections whose type matches the TABBAR
 * SectionType value.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.SectionBrief

internal object CityguideViewModelSectionsTabbarClosure2: () -> LiveData<List<SectionBrief>> {

    override fun invoke(): LiveData<List<SectionBrief>> {
        return DB.sectionDao().loadBriefByType(SectionType.TABBAR.value)
    }
}
