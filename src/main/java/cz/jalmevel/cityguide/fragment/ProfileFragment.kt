/*
 * Shows the user's profile once a Firebase user is signed in with a verified email, by observing
 * the view model's dashboard sections. An auth-state listener, registered once in onViewCreated
 * and removed in onDestroy, calls showData. The sign-in result arriving in onActivityResult also
 * calls showData. The delegate and listener classes in this package read the fragment, its auth
 * and the preferences through ProfileFragmentShowDataClosure.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.FirebaseAuth

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2

class ProfileFragment : BaseDynamicWidgetFragmentV2() {
    val auth by lazy {
        FirebaseAuth.getInstance()
    }

    /**
     * Built once, holding this fragment, and handed out through w on every access.
     */
    private val widgetProvider: BaseWidgetProvider2 = ProfileFragmentWClosure(this)
    override val w: BaseWidgetProvider2
        get() = widgetProvider

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)

        (activity as? MainActivity)?.supportActionBar?.title = "Profil"
        (activity as? MainActivity)?.handleBottomNavigation(true)
    }

    /**
     * Never reset, so the listener is added at most once per fragment instance, even when the view
     * is recreated.
     */
    var called = false

    private val authListener = FirebaseAuth.AuthStateListener {
        // Signed-out or unverified users get nothing from this listener, so their screen is
        // refreshed only by onActivityResult or an explicit reload.
        if (auth.currentUser != null && auth.currentUser?.isEmailVerified == true) {
            showData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this guard, each view recreation would register the same listener again.
        if (called) return

        auth.addAuthStateListener(authListener)

        called = true
    }

    override fun onDestroy() {
        // Removed before super so no auth event reaches the fragment after it is destroyed.
        auth.removeAuthStateListener(authListener)
        super.onDestroy()
    }

    override fun showData() {
        if (isDetached) {
            return
        }

        // Null when no activity is attached; the preference-writing delegate then skips its save.
        val prefs = activity?.getPreferences(Context.MODE_PRIVATE)
        val model = ViewModelProviders.of(this).get(CityguideViewModel::class.java)
        // Clearing first leaves exactly one observer however often showData runs, so one update
        // does not render the content several times.
        model.sectionsDashboard.removeObservers(this)
        model.sectionsDashboard.observe(this, ProfileFragmentShowDataClosure(this, prefs))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        this.createMenuItem("Nastavení", Icon("assets://settings", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
            navigator?.navigateToSettings()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are ignored here.
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)

            if (resultCode != Activity.RESULT_OK) {
                // Sign in failed, check response for error code
                if (response == null) {
                    context?.let {
                        val toast = Toast.makeText(it, "Přihlášení bylo přerušeno", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } else if (response.error?.errorCode == ErrorCodes.NO_NETWORK) {
                    context?.let {
                        val toast = Toast.makeText(it, getString(R.string.no_internet), Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }

            // Runs for every sign-in outcome, including cancelled and failed ones.
            showData()
        }
    }
}
