/*
 * Shows a dialog of switch widgets, one per location listed under
 * notifications.localizedNotification, so the user can pick which locations get localized
 * notifications. loadData rebuilds the list through showData, which reads the saved selection from
 * CityguidePrefs to set each switch; each toggle writes back to CityguidePrefs and then calls
 * delegate. The dialog is an AlertDialog around the given layout.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Dialog
import android.view.View

import androidx.appcompat.app.AlertDialog

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.widget.SwichWidget
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class SettingsLocalizedNotifDialogFragment:
    MyBaseDynamicWidgetDialogFragment() {

    companion object {
        fun newInstance(): SettingsLocalizedNotifDialogFragment {
            return SettingsLocalizedNotifDialogFragment()
        }
    }

    /**
     * Notified through change() after every switch toggle, whether or not the preference was
     * updated.
     */
    var delegate: ISettingsLocalizedNotifDialogFragment? = null

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        // activity!! throws if the fragment is not attached.
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }

    override fun loadData() {
        super.loadData()
        showData()
    }

    fun showData() {
        val model = MyDynamicWidgetListModel()
        val localizedNotif = CityguidePrefs.getLocalizedNotif()
        // If any link in this chain is null, no widgets are added and the adapter receives an
        // empty model.
        c.notifications?.localizedNotification?.locations?.forEach { location ->
            model.add(SwichWidget().also {
                it.title = location ?: ""
                // A null saved selection leaves the switch unchecked, because comparing to true
                // turns a null result into false.
                it.isChecked = localizedNotif?.contains(location) == true
                it.backgroundColor = appContext.getETColor(R.color.primaryEtColor)
                it.onCheckedChange = { checked ->
                    if (location != null) {
                        if (checked) {
                            CityguidePrefs.addLocalizedNotif(location)
                        } else {
                            CityguidePrefs.removeLocalizedNotif(location)
                        }
                    }
                    delegate?.change()
                }
            })
        }
        adapter?.updateData(model)
    }

    override fun initDialog(layout: View): Dialog {
        return AlertDialog.Builder(activity!!)
            .setTitle(title)
            .setView(layout)
            .setPositiveButton(cz.jalmevel.et_kutils.R.string.ok) { _, _ -> }
            .create()
    }
}
