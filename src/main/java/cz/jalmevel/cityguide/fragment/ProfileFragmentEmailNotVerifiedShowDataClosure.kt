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
    override fun onChanged(t: List<SectionBrief>?) {
        if (verified.auth.currentUser != null) {
            val photoUrl: Uri? = verified.auth.currentUser?.photoUrl
            val widgets = MyDynamicWidgetListModel()

            val circleImgUser = CircleImageWidget()



            if (verified.auth.currentUser?.photoUrl == null) {
                circleImgUser.drawableRes = R.drawable.profil
            } else {
                circleImgUser.url = verified.auth.currentUser?.photoUrl?.toString() ?: ""
            }
            circleImgUser.scaleType = ImageView.ScaleType.FIT_CENTER as ImageView.ScaleType?
            circleImgUser.heightPx = 100.getDp()
            circleImgUser.paddingTopPx = 40.getDp()
            widgets.add(circleImgUser)

            val name = verified.auth.currentUser?.displayName?:""
            val nameWidget = W.getEditTextWidget("Vaše jméno", name)
            if(c.profileShowTypes?.firstOrNull { it=="name" }!=null)
                widgets.add(nameWidget)


            if(c.profileShowTypes?.firstOrNull { it=="email" }!=null) {
                val email = verified.auth.currentUser?.email?:""
                val emailWidget = W.getEditTextWidget("Email", email)
                emailWidget.editable = false
                widgets.add(emailWidget)
            }

            if(c.profileShowTypes?.firstOrNull { it=="name" }!=null) {
                val saveBtn = RoundedButtonWidget()
                saveBtn.fillColor = verified.context?.getETColor(
                    R.color.white
                ) as Int?
                saveBtn.strokeColorRes = R.color.colorPrimary
                saveBtn.strokeWidthPx = 1.getDp()
                saveBtn.textColorRes = R.color.colorPrimary
                saveBtn.heightPx = 50.getDp()
                saveBtn.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                saveBtn.roundRadiusPx = 30f.getDp()
                saveBtn.paddingBottomPx = 24.getDp()
                saveBtn.setOnClickListener(ProfileFragmentEmailNotVerifiedShowDataSpecialInlinedWithLambda1x1(widgets, nameWidget, this))
                saveBtn.text = "Uložit"

                widgets.add(saveBtn)
            }

            if(c.profileShowTypes?.isNotEmpty() == true) {
                val logoutBtn = RoundedButtonWidget()
                logoutBtn.fillColor = verified.context?.getETColor(
                    R.color.colorPrimary
                ) as Int?
                logoutBtn.textColorRes = R.color.white
                logoutBtn.heightPx = 50.getDp()
                logoutBtn.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                logoutBtn.roundRadiusPx = 30f.getDp()
                logoutBtn.paddingBottomPx = 24.getDp()
                logoutBtn.setOnClickListener(ProfileFragmentEmailNotVerifiedShowDataSpecialInlinedWithLambda1x2(this))
                logoutBtn.text = "Odhlásit se"

                widgets.add(logoutBtn)
            }

            verified.w.adapter?.updateData(widgets)
        } else {
            val widgets = MyDynamicWidgetListModel()
            val userImgWidget = ImageWidget()
            userImgWidget.drawableRes = R.drawable.profile_add
            userImgWidget.scaleType = ImageView.ScaleType.FIT_CENTER as ImageView.ScaleType?
            userImgWidget.heightPx = 100.getDp()
            userImgWidget.paddingTopPx = 40.getDp()
            widgets.add(userImgWidget)

            val title = TextWidget()
            title.text = "Váš profil"
            title.gravity = Gravity.CENTER
            title.textSizePx = 32f.getDp()
            widgets.add(title)

            val subtitle = TextWidget()
            subtitle.gravity = Gravity.CENTER
            subtitle.textColorRes = R.color.subtitleText
            subtitle.text = verified.getString(R.string.profile_subtitle_text)
            widgets.add(subtitle)

            val spaceWidget = SpaceWidget()
            spaceWidget.heightPx = 60.getDp()
            widgets.add(spaceWidget)

            val loginBtn = RoundedButtonWidget()
            loginBtn.fillColor = verified.context?.getETColor(
                R.color.white
            ) as Int?
            loginBtn.textColorRes = R.color.colorPrimary
            loginBtn.strokeColorRes = R.color.colorPrimary
            loginBtn.heightPx = 50.getDp()
            loginBtn.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
            loginBtn.strokeWidthPx = 1.getDp()
            loginBtn.roundRadiusPx = 30f.getDp()
            loginBtn.paddingBottomPx = 24.getDp()
            loginBtn.setOnClickListener(ProfileFragmentEmailNotVerifiedShowDataSpecialInlinedWithLambda1x3(this))
            loginBtn.text = "Přihlásit se"

            widgets.add(loginBtn)
            verified.w.adapter?.updateData(widgets)
        }
    }
}
