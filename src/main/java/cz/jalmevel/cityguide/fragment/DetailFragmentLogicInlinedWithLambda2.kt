/*
 * Callback that receives a latitude and longitude and appends a map button to the widget list
 * model. The button's label comes from the item's place or a fixed fallback, and tapping it opens
 * the fragment's map for the item.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.EtColorRes
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda2(val model: MyDynamicWidgetListModel,
                        val xxaa : Boolean,
                        val fragment: DetailFragment,
                        val item: ItemFull,
                        val mainImage: AtomicReference<*>,
                        val poiItems: List<*>?,
                        ) : (Float, Float) -> Unit {

    override fun invoke(lat: Float, lon: Float) {
        // No button is added when xxaa is set and the place is an empty string. A null place does
        // not match, because null?.isEmpty() == true evaluates to false.
        if (xxaa &&
            item.place?.isEmpty() == true) {

        } else {

            // The item title becomes the map title, with a fixed fallback when the title is null.
            val mapTitle = item.title ?: "Cíl"
            // Place is used as the label only when it is non-blank and differs from the title. For
            // example, place "Museum" with title "Museum" gets the generic label, while place "
            // Square " becomes "Square".
            val btnText = if (item.place.isNullOrBlank() || item.place == item.title) {
                "Zobrazit na mapě"
            } else item.place!!.trim()

            model.add(W.basicButtonWidget().apply {
                iconUrl = "assets://poi"
                tintColor = fragment.sectionColor
                textColor = EtColorRes(R.color.gray_darker)
                title = btnText
                onClickListener = View.OnClickListener {
                    fragment.showMap(mapTitle, item)
                }
            })
        }
    }
}
