/*
 * Click listener that starts the FirebaseUI sign-in flow with email as the only provider.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import com.firebase.ui.auth.AuthUI

internal class ProfileFragmentShowDataSpecialInlinedWithLambda1x5 internal constructor(private val observer: ProfileFragmentShowDataClosure) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Choose authentication providers
        val providers = listOf(AuthUI.IdpConfig.EmailBuilder().build())

        // Create and launch sign-in intent
        observer.fragment.startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .build(),
                RC_SIGN_IN)
    }
}
