/*
 * Each change of to makes outer recombine with to as its dateTo argument; the LiveData is passed,
 * not the received value.
 */
package cz.jalmevel.cityguide

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.Calendar

class ListItemMediatorLiveDataGetFilteredInlinedLetLambda5(
    val to: LiveData<Calendar>,
    val outer: ListItemMediatorLiveData
) : Observer<Calendar> {
    override fun onChanged(month: Calendar?) {
        outer.combineAll(dateTo = to)
    }
}
