/*
 * Click handler that opens the FirebaseUI sign-in screen with the app logo, theme and the
 * providers from FirebaseAuthUtils. The result comes back to the onActivityResult of the closure's
 * verified object under RC_SIGN_IN.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import com.firebase.ui.auth.AuthUI
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils

internal class ProfileFragmentEmailNotVerifiedShowDataSpecialInlinedWithLambda1x3(private val observer: ProfileFragmentEmailNotVerifiedShowDataClosure) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Smart Lock is turned off, so this flow neither saves nor offers stored credentials
        // through it.
        observer.verified.startActivityForResult(
            AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setLogo(R.drawable.splash_logo)
                .setTheme(R.style.firebaseUILightTheme)
                .setAvailableProviders(FirebaseAuthUtils.availableProviders)
                .setIsSmartLockEnabled(false)
                .build(),
            RC_SIGN_IN
        )
    }
}
