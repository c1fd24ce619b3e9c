/*
 * Reacts to the loaded detail item. A null item shows a toast and navigates back; any other item
 * is rendered through fragment.logic, first waiting for its POI items when they are listed.
 */
package cz.jalmevel.cityguide.fragment

import android.widget.Toast
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.appContext

internal class DetailFragmentShowDataInlinedLetLambda1(val fragment: DetailFragment) : Observer<ItemFull> {
    override fun onChanged(item: ItemFull?) {
        if (item == null) {
            Toast.makeText(appContext, "Požadovaný obsah bohužel není k dispozici.", Toast.LENGTH_SHORT).show()
            fragment.activity?.onBackPressed()
        } else {
            // Splits the first POIS attribute value on commas and trims each part, so "a, b ,c"
            // becomes ["a", "b", "c"]; the result is null when no such attribute or value exists.
            val poiItemsStr: List<String>? = fragment.extractAttrs(item, AttributeType.POIS).firstOrNull()?.value?.split(',')?.map { poi -> poi.trim() }

            // An empty value still splits into [""] and takes this branch.
            if (poiItemsStr?.isNotEmpty() == true) {
                // The URLs are posted before observing itemPois, and every later itemPois emission
                // calls logic with this item and that list.
                fragment.viewModel.itemPoisUrls.postValue(poiItemsStr)
                fragment.viewModel.itemPois.observe(fragment, Observer<List<ItemFull>> { pois ->
                    fragment.logic(item, pois)
                })
            } else {
                fragment.logic(item)
            }
        }
    }
}
