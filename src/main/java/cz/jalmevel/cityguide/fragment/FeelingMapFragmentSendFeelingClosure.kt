/*
 * Serves as the callback a FeelingMapFragment invokes with a feeling value and coordinates. It
 * posts that feeling, together with the fragment's current comment, through FeelingsRepository,
 * then reacts to each reported status by toggling the fragment's loading indicator and reporting
 * success, a connection failure or a server error.
 */
package cz.jalmevel.cityguide.fragment

import android.widget.Toast

import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.TypeConvertors
import cz.jalmevel.cityguide.preparator.FeelingsRepository
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished

import okhttp3.ResponseBody

class FeelingMapFragmentSendFeelingClosure(val fragment: FeelingMapFragment): Function3<Int, Double, Double, Unit> {

    override fun invoke(value: Int, lat: Double, lng: Double) {
        FeelingsRepository().addfeeling(value, lat, lng, fragment.feelingComment)
            .observeOnceWhenFinished(fragment, Observer<Resource<ResponseBody>> { resource ->
                if (resource.status == Status.LOADING) fragment.showLoading()
                else {
                    fragment.hideLoading()
                    if (resource.status == Status.SUCCESS) {
                        fragment.isExpanded = false
                        fragment.hideInfoWidnow()
                        Toast.makeText(appContext, "Pocit byl úspěšně odeslán.", Toast.LENGTH_SHORT).show()
                    } else if (resource.status == Status.ERROR_CONNECTION) {
                        fragment.context?.showOkDialog("Chyba připojení", "Prosím zkontrolujte stav Vašeho internetového připojení a opakujte akci.")
                    } else {
                        // Any other status counts as a server error: the resource message is
                        // parsed as a JSON error and its text is shown, with a generic dialog when
                        // there is no message.
                        val error = TypeConvertors().errorFromJson(resource.message)
                        error?.message?.let {
                            fragment.context?.showOkDialog("Chyba", it)
                            // Returning from the Observer lambda skips the generic fallback dialog
                            // below.
                            return@Observer
                        }
                        fragment.context?.showOkDialog("Chyba", "Neznámá chyba")
                    }
                }
            })
    }
}
