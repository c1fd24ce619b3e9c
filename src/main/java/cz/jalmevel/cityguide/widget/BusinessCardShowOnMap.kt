/*
 * Stateless singleton that launches IntentUtils.showOnMap for the given latitude and longitude
 * with an empty third argument.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext

/*

    * BUSINESS CARD SHOW ON MAP */

internal object BusinessCardShowOnMap: (Double, Double) -> Unit {

    override fun invoke(lat: Double, lon: Double) {

        appContext.startActivity(IntentUtils.showOnMap(lat, lon, ""))

    }

}
