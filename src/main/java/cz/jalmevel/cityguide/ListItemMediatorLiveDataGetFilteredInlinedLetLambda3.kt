/*
 * Each change of from makes outer recombine with from as its dateFrom argument; the LiveData is
 * passed, not the received value.
 */
package cz.jalmevel.cityguide

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.Calendar

class ListItemMediatorLiveDataGetFilteredInlinedLetLambda3(
    val from: LiveData<Calendar>,
    val outer: ListItemMediatorLiveData
) : Observer<Calendar> {
    override fun onChanged(month: Calendar?) {
        outer.combineAll(dateFrom = from)
    }
}
