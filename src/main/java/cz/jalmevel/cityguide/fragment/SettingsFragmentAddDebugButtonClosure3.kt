/*
 * Builds the debug import picker: configured debug XML URLs, then saved test URLs, then one final
 * entry that opens the add-source dialog. Picking any other entry shows loading and wipes the
 * database on a background coroutine. It then imports the chosen URL from the main thread and
 * reports the result through a toast or an error dialog. The loading indicator is hidden only
 * inside the import callback.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.showOkDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsFragmentAddDebugButtonClosure3(private val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val builder = AlertDialog.Builder(fragment.activity!!)
        val list = arrayListOf<String>()
        list.addAll(c.importDebugUrls)
        list.addAll(CityguidePrefs.getTestXmlUrls())
        // The add entry must stay last because the handler finds it by index list.size-1. With 2
        // configured URLs and 1 saved URL, index 3 is the add entry and indexes 0–2 are imports.
        list.add("Přidat nové XML")
        val items = list.toTypedArray()
        builder.setItems(items) { _, i ->
            // the last item opens the dialog for adding a new XML source
            if (i == list.size-1) {
                fragment.showEditDialog()
            } else {
                fragment.w.showLoading()
                // The URL is read from the mutable list, not from items, but both hold the same
                // entries in the same order.
                val url = list.get(i)
                Toast.makeText(appContext, "Databáze bude vymazána.", Toast.LENGTH_SHORT).show()
                GlobalScope.launch(Dispatchers.Default) {
                    // The wipe runs on Dispatchers.Default so the main thread is not blocked while
                    // all tables are cleared.
                    App.database.clearAllTables()
                    // The nested launch starts only after clearAllTables returns, so the import
                    // never overlaps the wipe and its toast and callback run on the main thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        Toast.makeText(appContext, "Importuji " + url, Toast.LENGTH_SHORT).show()
                        CityguidePreparatorRepository().importCustomUrl(url, fragment.activity!!, { response, errorString ->
                            fragment.hideLoading()
                            // Success needs both a null response and a null or blank errorString.
                            // Any other combination shows a dialog with the response in its title.
                            if (response == null && errorString.isNullOrBlank()) {
                                Toast.makeText(
                                        appContext,
                                        "XML byl úspěšně naimportován.",
                                        Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                fragment.activity?.showOkDialog("XML Error $response", errorString.toString())
                            }
                        }, {

                        })
                    }
                }
            }
        }
        builder.show()
    }
}
