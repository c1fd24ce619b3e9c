/*
 * On invoke, hands both stored coordinates, either possibly null, together with
 * BusinessCardShowOnMap to the lets helper.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.et_kutils.lets

/*

    * BUSINESS CARD MAP CLICK */

internal class BusinessCardMapClick(

    private val lat: Double?,
    private val lon: Double?

): () -> Unit {

    override fun invoke() {

        lat.lets(lon, BusinessCardShowOnMap)

    }

}
