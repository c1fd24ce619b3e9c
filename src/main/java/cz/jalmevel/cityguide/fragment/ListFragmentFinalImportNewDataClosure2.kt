/*
 * Stateless single instance that accepts a preparator response and ignores it.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse

internal object ListFragmentFinalImportNewDataClosure2 : ((CityguidePreparatorResponse) -> Unit) {

    override fun invoke(it: CityguidePreparatorResponse) {
    }
}
