/*
 * Click listener that asks Firebase to send a verification email to the current user and reports
 * the outcome in a short toast.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.widget.Toast

import com.google.firebase.FirebaseTooManyRequestsException

internal class ProfileFragmentShowDataSpecialInlinedWithLambda1x4 internal constructor(private val observer: ProfileFragmentShowDataClosure) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With no signed-in user, nothing is sent and no toast appears.
        observer.fragment.auth.currentUser?.sendEmailVerification()?.addOnCompleteListener {
            if (it.isSuccessful) {
                // The context is null once the fragment has detached before the task finishes, and
                // then the toast is skipped.
                observer.fragment.context?.let {
                    val toast = Toast.makeText(it, "Email odeslán", Toast.LENGTH_SHORT)
                    toast.show()
                }
            } else {
                // A rate-limit failure gets its own message. Every other failure, including one
                // with no exception, gets the generic message.
                if (it.exception is FirebaseTooManyRequestsException) {
                    observer.fragment.context?.let {
                        val toast = Toast.makeText(it, "Email se nepodařilo odeslat. Přiliš mnoho požadavků, prosím vyzkoušejte pozdeji.", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } else {
                    observer.fragment.context?.let {
                        val toast = Toast.makeText(it, "Email se nepodařilo odeslat, prosím vyzkoušejte pozdeji.", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }

            }
        }
    }
}
