/*
 * Supplies the recycler adapter for the profile fragment and drives its loading. loadData draws at
 * once from the cached user, then reloads the user and redraws only if the user vanished or its
 * verification flag changed.
 */
package cz.jalmevel.cityguide.fragment

import android.content.Context
import android.view.View
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class ProfileFragmentEmailNotVerifiedWClosure(private val fragment: ProfileFragmentEmailNotVerified) : BaseWidgetProvider2() {
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        // Throws if the fragment is not attached to an activity.
        return MyDynamicWidgetRecyclerAdapter(fragment.activity!! as Context, MyMapperContext())
    }

    override fun initAdditional() {
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun loadData() {
        super.loadData()
        // Captured before reload so the listener can compare; no user counts as unverified.
        val prevIsVerified = fragment.auth.currentUser?.isEmailVerified ?: false
        fragment.auth.currentUser?.reload()?.addOnCompleteListener {
            // Redraw only when the user is gone or the verification state changed after reload
            val user = fragment.auth.currentUser
            if (user == null || prevIsVerified != user.isEmailVerified)
                fragment.showData()
        }
        fragment.showData()
    }
}
