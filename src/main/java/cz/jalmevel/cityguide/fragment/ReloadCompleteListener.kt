/*
 * Reload callback that redraws the profile only when the e-mail-verified flag differs from the
 * value captured before the reload.
 */
package cz.jalmevel.cityguide.fragment

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ReloadCompleteListener(
        private val provider: ProfileFragmentWClosure,
        private val isVerified: Boolean
) : OnCompleteListener<Void> {
    override fun onComplete(it: Task<Void>) {
        // The task result is not checked. A captured false and a reloaded true trigger a redraw,
        // and so does a user that is now null.
        if (isVerified != provider.fragment.auth.currentUser?.isEmailVerified) {
            provider.fragment.showData()
        }
    }
}
