/*
 * Click listener that shows a route on the fragment's map, titled by the item or a fallback, using
 * the path's value and the captured POI items.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_importer.data.type.StringPath
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda4( val path: StringPath,
 val model: MyDynamicWidgetListModel,
 val fragment: DetailFragment,
 val item: ItemFull,
 val mainImage: AtomicReference<*>,
 val poiItems: List<*>?,
 ) : View.OnClickListener {
    override fun onClick(v: View?) {
        val mapTitle = item.title ?: "Trasa"
        val mapRoute = path.value
        // The safe cast gives null when poiItems is null or not an ArrayList, so the map then gets
        // no POI list instead of failing, and element types are not checked.
        val pois = poiItems as? ArrayList<ItemFull>
        fragment.showMap(mapTitle, mapRoute, pois)
    }
}
