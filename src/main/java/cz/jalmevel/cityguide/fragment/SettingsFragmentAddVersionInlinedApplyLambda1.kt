/*
 * Opens the developer-mode dialog through the fragment's navigator. It passes a delegate, a
 * database version name derived from the update URL, and the URL itself.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import com.jakewharton.processphoenix.ProcessPhoenix
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.utils.Platform
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.fragments.IDevModeDelegate

class SettingsFragmentAddVersionInlinedApplyLambda1(private val fragment: SettingsFragment, private val preparatorUpdateUrl: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The navigator is nullable, so the click does nothing when it is absent.
        fragment.navigator?.navigateToDevDialogFragment(object : IDevModeDelegate {
            override fun devModeSaved() {
                // Saving restarts the whole process, whereas a mode change only refreshes the
                // debug view in place.
                ProcessPhoenix.triggerRebirth(appContext)
            }

            override fun devModeChanged(devMode: Boolean) {
                (fragment.activity as MainActivity).handleDebugView()
            }
        }, Platform.getDatabaseVersionName(preparatorUpdateUrl), preparatorUpdateUrl)
    }
}
