/*
 * Shows the profile screen and reloads its data whenever the sign-in state may have changed. A
 * Firebase auth listener, added once per fragment instance and removed in onDestroy, calls
 * showData when a signed-in user has a verified email. The sign-in result also calls showData
 * after showing a toast. showData subscribes a ProfileFragmentEmailNotVerifiedShowDataClosure to
 * the view model's sectionsDashboard. The click handlers in the sibling files reach back into the
 * screen through that closure's verified object.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Activity
import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Toast
import android.content.Intent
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
import timber.log.Timber

class ProfileFragmentEmailNotVerified : BaseDynamicWidgetFragmentV2() {
    /**
     * Set once the listener is registered and never reset, so a later onViewCreated (view
     * recreated from the back stack) does not add the same listener a second time.
     */
    var called: Boolean = false

    override val w: BaseWidgetProvider2 = ProfileFragmentEmailNotVerifiedWClosure(this)
    val auth by lazy { FirebaseAuth.getInstance() }

    /**
     * Firebase calls this on registration and on each auth change; it reloads only for a signed-in
     * user whose email is verified, and otherwise does nothing.
     */
    private val authListener = FirebaseAuth.AuthStateListener {
        if (auth.currentUser != null && auth.currentUser?.isEmailVerified == true)
            showData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!called) {
            // Paired with the removal in onDestroy, not onDestroyView, so one registration spans
            // every view the fragment creates.
            auth.addAuthStateListener(authListener)
            called = true
        }
    }

    override fun onDestroy() {
        // Removed before super so the listener stops calling showData once the fragment is being
        // destroyed.
        auth.removeAuthStateListener(authListener)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The tap goes through navigator; if navigator is null the item does nothing.
        createMenuItem(
            "Nastavení",
            Icon(
                "assets://settings",
                appContext.getETColor(R.color.toolbarMenuItemTint)
            ).drawable
        ) {
            navigator?.navigateToSettings()
        }
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        // The toolbar is set only when the host is MainActivity; other hosts get just the base
        // preparation.
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(
            title = "Profil",
            showBack = true
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result of the request started with RC_SIGN_IN is handled; other request codes
        // stop after the super call.
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)

            if (resultCode == Activity.RESULT_OK) {
                // With no attached context the toast is skipped, but showData still runs below.
                context?.let {
                    Toast.makeText(it, "Přihlášení proběhlo úspěšně", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Sign in failed
                if (response == null) {
                    context?.let {
                        Toast.makeText(it, "Přihlášení bylo přerušeno", Toast.LENGTH_SHORT).show()
                    }
                } else if (response.error?.errorCode == ErrorCodes.NO_NETWORK) {
                    // Only a network error gets its own message; any other error code shows no
                    // toast.
                    context?.let {
                        Toast.makeText(it, getString(R.string.no_internet), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
            // Runs on success, cancel and error alike, so the screen follows whatever auth state
            // the flow left.
            showData()
        }
    }

    override fun showData() {
        try {
            activity?.getPreferences(MODE_PRIVATE)
            // Old observers are removed first, so repeated calls from the listener, the sign-in
            // result or sign-out keep one observer instead of stacking them.
            ViewModelProviders.of(this).get(CityguideViewModel::class.java).let {
                it.sectionsDashboard.removeObservers(this)
                it.sectionsDashboard.observe(this, ProfileFragmentEmailNotVerifiedShowDataClosure(this))
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException, such as one from getting the view model while detached, is
            // only logged, and nothing is reloaded.
            Timber.e(e)
        }
    }
}
