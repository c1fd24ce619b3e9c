/*
 * Click handler that saves the name field's text as the signed-in user's Firebase display name and
 * reports the outcome in a toast.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.widget.Toast
import com.google.firebase.auth.UserProfileChangeRequest
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget

internal class ProfileFragmentEmailNotVerifiedShowDataSpecialInlinedWithLambda1x1(
    private val model: MyDynamicWidgetListModel,
    private val nameEtw: EditTextWidget,
    private val observer: ProfileFragmentEmailNotVerifiedShowDataClosure
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val profileUpdates = UserProfileChangeRequest.Builder().setDisplayName(
            nameEtw.textValue
        ).build()
        // With no current user the safe calls skip the update, and no toast appears. The update
        // runs asynchronously; the toast uses appContext, so it can show after the screen is gone.
        observer.verified.auth.currentUser?.updateProfile(
            profileUpdates
        )?.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Toast.makeText(appContext, "Změny se nepodařilo uložit", Toast.LENGTH_SHORT).show()
                // FAILURE
            } else {
                // SUCCESS
                Toast.makeText(appContext, "Uspěšně uloženo", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
