/*
 * Factory giving a new MutableLiveData of Calendar on each invoke, whose value starts as null.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData
import java.util.Calendar

internal object CityguideViewModelFilterToClosure2: () -> MutableLiveData<Calendar> {

    override fun invoke(): MutableLiveData<Calendar> {
        return MutableLiveData()
    }
}
