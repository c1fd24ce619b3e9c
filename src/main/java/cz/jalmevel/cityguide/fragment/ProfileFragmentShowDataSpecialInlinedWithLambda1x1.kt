/*
 * Edit-text delegate that writes each entered name to the current Firebase user's display name.
 * The valid flag is ignored, and nothing happens when no user is signed in.
 */
package cz.jalmevel.cityguide.fragment

import com.google.firebase.auth.UserProfileChangeRequest

import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate

class ProfileFragmentShowDataSpecialInlinedWithLambda1x1 internal constructor(private val observer: ProfileFragmentShowDataClosure) : IEditTextDelegate {
    override fun afterTextChanged(name: String, valid: Boolean) {
        val profileUpdates = UserProfileChangeRequest.Builder()
                .setDisplayName(name)
                .build()

        observer.fragment.auth.currentUser?.updateProfile(profileUpdates)
    }
}
