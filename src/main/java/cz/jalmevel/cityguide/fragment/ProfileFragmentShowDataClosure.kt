/*
 * Rebuilds the profile screen's widget list each time the observed section list changes; the list
 * itself is never read, and only the auth state picks one of three layouts. A user with a verified
 * e-mail gets editable name and street fields. A signed-in user without a verified e-mail gets a
 * notice, two buttons and a one-time automatic verification e-mail tracked by a preference flag. A
 * signed-out user gets an intro text and a sign-in button. Each branch builds a fresh
 * MyDynamicWidgetListModel and passes it to the fragment's adapter through updateData, and the
 * handler objects receive this closure so they can reach the fragment and preferences.
 */
package cz.jalmevel.cityguide.fragment

import android.content.SharedPreferences
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.edit
import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

class ProfileFragmentShowDataClosure(
        val fragment: ProfileFragment,
        val sharedPrefs: SharedPreferences?
) : Observer<List<SectionBrief>> {

    override fun onChanged(list: List<SectionBrief>?) {
        // A null current user falls through to the signed-out layout at the end of the method.
        if (fragment.auth.currentUser != null) {
            // Only a verified e-mail unlocks the editable fields; any signed-in user without one
            // gets the verification layout below.
            if (fragment.auth.currentUser != null && fragment.auth.currentUser!!.isEmailVerified) {
                val listModel = MyDynamicWidgetListModel()
                listModel.add(W.imageWidget().apply {
                    drawableRes = R.drawable.profil
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    heightPx = getDp(100)
                    paddingTopPx = getDp(40)
                })
                // The name field is prefilled from the user's display name, which can be null.
                listModel.add(W.getEditTextWidget("Vaše jméno", fragment.auth.currentUser?.displayName, 1, 6, ProfileFragmentShowDataSpecialInlinedWithLambda1x1(this)))
                // When sharedPrefs is null the street value is null, not the empty default.
                listModel.add(W.getEditTextWidget("Ulice", sharedPrefs?.getString("cz.jalmevel.STREET", ""), 1, 6, ProfileFragmentShowDataSpecialInlinedWithLambda1x2(this)))
                // If the adapter is null the safe call skips the update and the screen keeps its
                // previous content.
                fragment.w.adapter?.updateData(listModel)
            } else {
                // The toast appears only while the fragment is attached to a context.
                fragment.context?.let {
                    val toast = Toast.makeText(it, "E-mail není ověřen", Toast.LENGTH_SHORT)
                    toast.show()
                }
                // The verification e-mail is sent automatically only once
                if (sharedPrefs != null && !sharedPrefs.getBoolean("cz.jalmevel.EMAIL_SENDED", false)) {
                    fragment.auth.currentUser!!.sendEmailVerification()
                    // The flag is written right after the request is made, without waiting for its
                    // outcome, so later onChanged calls do not send again even if this one failed;
                    // with null sharedPrefs no automatic e-mail is sent at all.
                    sharedPrefs.edit {
                        putBoolean("cz.jalmevel.EMAIL_SENDED", true)
                    }
                }

                val listModel = MyDynamicWidgetListModel()
                listModel.add(ImageWidget().apply {
                    drawableRes = R.drawable.profile_add
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    heightPx = getDp(100)
                    paddingTopPx = getDp(40)
                })
                listModel.add(TextWidget().apply {
                    text = "E-mail není ověřen"
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    textSizePx = getDp(32f)
                })
                listModel.add(TextWidget().apply {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    textColorRes = R.color.subtitleText
                    text = "Prosím zkontrolujte e-mailovou schránku a aktivujte svůj účet."
                })
                listModel.add(SpaceWidget().apply {
                    heightPx = getDp(60)
                })
                listModel.add(RoundedButtonWidget().apply {
                    // fillColor stays null when the fragment has no context.
                    fillColor = fragment.context?.getETColor(R.color.colorPrimary)
                    textColorRes = R.color.white
                    heightPx = getDp(50)
                    widthPx = RelativeLayout.LayoutParams.MATCH_PARENT
                    roundRadiusPx = getDp(30f)
                    // Zero bottom padding keeps this button close to the next one, which carries
                    // the 24dp bottom padding for the whole group.
                    paddingBottomPx = 0
                    // The qualified this is needed because inside apply a bare this is the button
                    // widget, not the closure.
                    this.onClickListener = ProfileFragmentShowDataSpecialInlinedWithLambda1x3(this@ProfileFragmentShowDataClosure)
                    text = "Ověřit"
                })
                listModel.add(RoundedButtonWidget().apply {
                    fillColor = fragment.context?.getETColor(R.color.white)
                    strokeColorRes = R.color.colorPrimary
                    strokeWidthPx = getDp(1)
                    textColorRes = R.color.colorPrimary
                    heightPx = getDp(50)
                    widthPx = RelativeLayout.LayoutParams.MATCH_PARENT
                    roundRadiusPx = getDp(30f)
                    paddingBottomPx = getDp(24)
                    this.onClickListener = ProfileFragmentShowDataSpecialInlinedWithLambda1x4(this@ProfileFragmentShowDataClosure)
                    text = "Poslat aktivační email"
                })
                fragment.w.adapter?.updateData(listModel)
            }
        } else {
            // Signed-out layout: image, title, explanation and one sign-in button.
            val listModel = MyDynamicWidgetListModel()
            listModel.add(ImageWidget().apply {
                drawableRes = R.drawable.profile_add
                scaleType = ImageView.ScaleType.FIT_CENTER
                heightPx = getDp(100)
                paddingTopPx = getDp(40)
            })
            listModel.add(TextWidget().apply {
                text = "Váš profil"
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                textSizePx = getDp(32f)
            })
            listModel.add(TextWidget().apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                textColorRes = R.color.subtitleText
                text = "Po přihlášení pomocí je možné odesílat odpovědi na ankety přímo, bez zadávání e-mailové adresy. Dále je možné zadat do aplikace část obce a odebírat tak pouze místně příslušné notifikace. Další funkce spojené s přihlášení připravujeme. "
            })
            listModel.add(SpaceWidget().apply {
                heightPx = getDp(60)
            })
            listModel.add(RoundedButtonWidget().apply {
                fillColor = fragment.context?.getETColor(R.color.colorPrimary)
                textColorRes = R.color.white
                heightPx = getDp(50)
                widthPx = RelativeLayout.LayoutParams.MATCH_PARENT
                roundRadiusPx = getDp(30f)
                paddingBottomPx = getDp(24)
                this.onClickListener = ProfileFragmentShowDataSpecialInlinedWithLambda1x5(this@ProfileFragmentShowDataClosure)
                text = "Přihlásit se"
            })
            // Same adapter update as the other branches, so the most recent onChanged call sets
            // the screen.
            fragment.w.adapter?.updateData(listModel)
        }
    }
}
