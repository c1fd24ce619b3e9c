/*
 * Click listener that reloads the current user from Firebase and rebuilds the profile through
 * showData once the reload completes, whether or not it succeeded.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

internal class ProfileFragmentShowDataSpecialInlinedWithLambda1x3 internal constructor(private val observer: ProfileFragmentShowDataClosure) : View.OnClickListener {
    override fun onClick(view: View?) {
        observer.fragment.auth.currentUser?.reload()?.addOnCompleteListener {
            observer.fragment.showData()
        }
    }
}
