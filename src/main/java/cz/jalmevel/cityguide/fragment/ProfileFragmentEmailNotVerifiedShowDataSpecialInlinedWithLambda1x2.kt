/*
 * Sign-out handler: signs out of Firebase, clears the stored auth token, then reloads through the
 * closure's verified object.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import com.google.firebase.auth.FirebaseAuth
import cz.jalmevel.cityguide.utils.CityguidePrefs

internal class ProfileFragmentEmailNotVerifiedShowDataSpecialInlinedWithLambda1x2(private val observer: ProfileFragmentEmailNotVerifiedShowDataClosure) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseAuth.getInstance().signOut()
        CityguidePrefs.firebaseAuthToken = ""
        observer.verified.showData()
    }
}
