/*
 * Keeps, in input order, the items whose lowercased and normalized search text contains
 * normalizedSearch.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.normalize
import java.util.Locale

class ListItemMediatorLiveDataCombineAllClosure3(val normalizedSearch: String) : (List<ItemFull>) -> List<ItemFull> {
    override fun invoke(p1: List<ItemFull>): List<ItemFull> = ArrayList<ItemFull>().apply {
        p1.forEach {
            // When searchText is null, the search runs on the title and subtitle instead, joined
            // by a literal dollar sign and then lowercased and normalized the same way.
            val textForSearching: String = it.searchText?.let {it.toLowerCase(Locale("cs-CZ")).normalize() } ?: "${it.title}$${it.subtitle}".toLowerCase(Locale("cs-CZ")).normalize()

            if (textForSearching.contains(normalizedSearch))
                add(it)
        }
    }
}
