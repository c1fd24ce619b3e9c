package cz.jalmevel.cityguide.utils

import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth

/** Sign-in helpers: the sign-in providers offered by FirebaseUI, and whether a user is signed in with a verified e-mail. */
object FirebaseAuthUtils {
    val availableProviders: List<AuthUI.IdpConfig>
        get() = listOf(AuthUI.IdpConfig.EmailBuilder().build())

    /**
     * False when nobody is signed in, and also while the e-mail is not yet verified.
     */
    fun isAuthorized(): Boolean = FirebaseAuth.getInstance().currentUser?.isEmailVerified == true
}
