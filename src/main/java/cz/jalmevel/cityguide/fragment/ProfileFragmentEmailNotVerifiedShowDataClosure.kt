/*
 * Rebuilds the profile screen's widget list each time the observed section list changes, using the
 * current auth user rather than the emitted sections. A signed-in user gets an avatar plus
 * optional name field, email field, save button and logout button, each gated by entries in
 * c.profileShowTypes. A signed-out user gets a fixed image, title, subtitle, spacer and login
 * button. Either branch ends by passing the finished list to the fragment's adapter, replacing
 * whatever was shown, and click handling is delegated to separate listener classes that receive
 * this closure.
 */
package cz.jalmevel.cityguide.fragment

import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.widget.CircleImageWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

internal class ProfileFragmentEmailNotVerifiedShowDataClosure(val verified: ProfileFragmentEmailNotVerified) : Observer<List<SectionBrief>> {
    /**
     * The emitted list t is never read, so any emission, even null or empty, just triggers a
     * rebuild from the current auth state.
     */
    override fun onChanged(t: List<SectionBrief>?) {
        if (verified.auth.currentUser != null) {
            val photoUrl: Uri? = verified.auth.currentUser?.photoUrl
            val widgets = MyDynamicWidgetListModel()

            val circleImgUser = CircleImageWidget()



            // A null photo URL falls back to the bundled profile drawable; the elvis to an empty
            // string only applies if currentUser became null between the two reads.
            if (verified.auth.currentUser?.photoUrl == null) {
                circleImgUser.drawableRes = R.drawable.profil
            } else {
                circleImgUser.url = verified.auth.currentUser?.photoUrl?.toString() ?: ""
            }
            circleImgUser.scaleType = ImageView.ScaleType.FIT_CENTER
            circleImgUser.heightPx = getDp(100)
            circleImgUser.paddingTopPx = getDp(40)
            widgets.add(circleImgUser)

            val name = verified.auth.currentUser?.displayName?:""
            // The name widget is built even when the field is hidden, because the save button's
            // listener below takes it as an argument.
            val nameWidget = W.getEditTextWidget("Vaše jméno", name)
            // firstOrNull acts as a containment test; a null profileShowTypes makes the comparison
            // false, so the field is hidden.
            if(c.profileShowTypes?.firstOrNull { it=="name" }!=null)
                widgets.add(nameWidget)


            if(c.profileShowTypes?.firstOrNull { it=="email" }!=null) {
                val email = verified.auth.currentUser?.email?:""
                val emailWidget = W.getEditTextWidget("Email", email)
                // The email is shown for reading only, so the save path has only the name to
                // collect.
                emailWidget.isEditable = false
                widgets.add(emailWidget)
            }

            // Uses the same "name" check as the field above, so the save button appears only
            // together with the field it saves.
            if(c.profileShowTypes?.firstOrNull { it=="name" }!=null) {
                val saveBtn = RoundedButtonWidget()
                // Without a context the safe call yields null, and fillColor is set to null.
                saveBtn.fillColor = verified.context?.getETColor(
                    R.color.white
                ) as Int?
                saveBtn.strokeColorRes = R.color.colorPrimary
                saveBtn.strokeWidthPx = getDp(1)
                saveBtn.textColorRes = R.color.colorPrimary
                saveBtn.heightPx = getDp(50)
                saveBtn.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                saveBtn.roundRadiusPx = getDp(30f)
                saveBtn.paddingBottomPx = getDp(24)
                // The listener receives the widget list, the name widget and this closure, so it
                // can read the edited name.
                saveBtn.onClickListener = ProfileFragmentEmailNotVerifiedShowDataSpecialInlinedWithLambda1x1(widgets, nameWidget, this)
                saveBtn.text = "Uložit"

                widgets.add(saveBtn)
            }

            // A null or empty profileShowTypes hides logout, leaving a signed-in user with only
            // the avatar.
            if(c.profileShowTypes?.isNotEmpty() == true) {
                val logoutBtn = RoundedButtonWidget()
                logoutBtn.fillColor = verified.context?.getETColor(
                    R.color.colorPrimary
                ) as Int?
                logoutBtn.textColorRes = R.color.white
                logoutBtn.heightPx = getDp(50)
                logoutBtn.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                logoutBtn.roundRadiusPx = getDp(30f)
                logoutBtn.paddingBottomPx = getDp(24)
                logoutBtn.onClickListener = ProfileFragmentEmailNotVerifiedShowDataSpecialInlinedWithLambda1x2(this)
                logoutBtn.text = "Odhlásit se"

                widgets.add(logoutBtn)
            }

            // If the provider has no adapter yet, the safe call skips the update and this list is
            // discarded.
            verified.w.adapter?.updateData(widgets)
        } else {
            // The signed-out layout ignores profileShowTypes and is the same every time.
            val widgets = MyDynamicWidgetListModel()
            val userImgWidget = ImageWidget()
            userImgWidget.drawableRes = R.drawable.profile_add
            userImgWidget.scaleType = ImageView.ScaleType.FIT_CENTER
            userImgWidget.heightPx = getDp(100)
            userImgWidget.paddingTopPx = getDp(40)
            widgets.add(userImgWidget)

            val title = TextWidget()
            title.text = "Váš profil"
            title.gravity = Gravity.CENTER
            title.textSizePx = getDp(32f)
            widgets.add(title)

            val subtitle = TextWidget()
            subtitle.gravity = Gravity.CENTER
            subtitle.textColorRes = R.color.subtitleText
            subtitle.text = verified.getString(R.string.profile_subtitle_text)
            widgets.add(subtitle)

            val spaceWidget = SpaceWidget()
            spaceWidget.heightPx = getDp(60)
            widgets.add(spaceWidget)

            val loginBtn = RoundedButtonWidget()
            loginBtn.fillColor = verified.context?.getETColor(
                R.color.white
            ) as Int?
            loginBtn.textColorRes = R.color.colorPrimary
            loginBtn.strokeColorRes = R.color.colorPrimary
            loginBtn.heightPx = getDp(50)
            loginBtn.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
            loginBtn.strokeWidthPx = getDp(1)
            loginBtn.roundRadiusPx = getDp(30f)
            loginBtn.paddingBottomPx = getDp(24)
            loginBtn.onClickListener = ProfileFragmentEmailNotVerifiedShowDataSpecialInlinedWithLambda1x3(this)
            loginBtn.text = "Přihlásit se"

            widgets.add(loginBtn)
            // Same hand-off as the signed-in branch, replacing the whole list.
            verified.w.adapter?.updateData(widgets)
        }
    }
}
