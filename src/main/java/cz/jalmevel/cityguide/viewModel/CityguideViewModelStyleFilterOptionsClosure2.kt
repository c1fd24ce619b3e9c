/*
 * Factory returning a new MutableLiveData for a list of Option, which holds no value until a
 * caller sets one.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MutableLiveData
import cz.jalmevel.cityguide.preparator.Option

internal object CityguideViewModelStyleFilterOptionsClosure2: () -> MutableLiveData<List<Option>> {

    override fun invoke(): MutableLiveData<List<Option>> {
        return MutableLiveData()
    }
}
