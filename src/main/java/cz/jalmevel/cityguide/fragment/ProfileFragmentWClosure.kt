/*
 * Widget provider for the profile screen: it builds the recycler adapter, turns off overscroll
 * and, on each load, draws the profile at once, then reloads the user so that
 * ReloadCompleteListener can redraw if the verification state changed.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class ProfileFragmentWClosure(
        val fragment: ProfileFragment
) : BaseWidgetProvider2() {

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        // activity!! throws if the fragment is not attached when the adapter is created.
        return MyDynamicWidgetRecyclerAdapter(
                fragment.activity!!,
                MyMapperContext()
        )
    }

    override fun initAdditional() {
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun loadData() {
        super.loadData()

        // Snapshot taken before the reload; with no user it is false and the safe call skips the
        // reload.
        val isVerified = fragment.auth.currentUser?.isEmailVerified ?: false
        fragment.auth.currentUser?.reload()?.addOnCompleteListener(ReloadCompleteListener(this, isVerified))
        // Drawn right away, before the reload finishes, so stale state shows briefly.
        fragment.showData()
    }
}
