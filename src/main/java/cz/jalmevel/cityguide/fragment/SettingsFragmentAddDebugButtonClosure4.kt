/*
 * Re-imports data from a test variant of the given update URL and reports the outcome with a toast
 * or an error dialog.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.widget.Toast
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.showOkDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsFragmentAddDebugButtonClosure4(private val fragment: SettingsFragment, private val updateUrl: String?) : View.OnClickListener{
    override fun onClick(v: View?) {
        // With no update URL there is nothing to rewrite, so only a toast is shown.
        if(updateUrl==null){
            Toast.makeText(appContext, "updateUrl = null", Toast.LENGTH_SHORT).show()
        }else{
            // Every occurrence of "diff" is rewritten, so ".../diff/5" becomes ".../test/diff/5".
            // A URL without "diff" is used unchanged.
            val testUrl = updateUrl.replace("diff", "test/diff")
            GlobalScope.launch(Dispatchers.Main) {
                Toast.makeText(appContext, "Updatuji z $testUrl", Toast.LENGTH_SHORT).show()
                CityguidePreparatorRepository().importCustomUrl(testUrl, fragment.activity!!, { response, errorString ->
                    fragment.hideLoading()
                    // Same success rule as the picker import: a null response and a null or blank
                    // errorString. Otherwise the dialog title carries the response.
                    if (response == null && errorString.isNullOrBlank()) {
                        Toast.makeText(
                                appContext,
                                "XML byl úspěšně updatován.",
                                Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        fragment.activity?.showOkDialog(
                                "XML Error $response",
                                errorString.toString()
                        )
                    }
                }, {

                })
            }
        }

    }
}
