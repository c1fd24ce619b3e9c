/*
 * Shows a developer dialog whose list is built from caller-supplied widgets plus three built-in
 * tool switches. The extra rows and the save button appear only when DevPrefs.devMode is on.
 * Tapping the blank neutral button more than five times flips devMode and rebuilds the list.
 * Saving writes the built-in switch states to DevPrefs, then tells the IDevModeDelegate after a
 * delay.
 */
package cz.jalmevel.et_kutils.fragments

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.DevItemWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DevDialogFragment: MyBaseDynamicWidgetDialogFragment() {

    var devModeDelegate: IDevModeDelegate? = null
    var possitiveButton: Button? = null
    /**
     * Counts neutral-button taps toward the hidden devMode toggle and is reset to 0 each time it
     * fires.
     */
    var clicked = 0

    /**
     * The same list object is refilled by every showData call and then handed to the adapter.
     */
    val model = MyDynamicWidgetListModel()
    val defaultwidgets = arrayListOf<DevItemWidget>()
    var privateWidgets = arrayListOf<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>()
    var publicWidgets = arrayListOf<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>()

    companion object {
        const val TITLE = "TITLE"
        const val MESSAGE = "MESSAGE"

        // Only title and message go into the arguments Bundle; the delegate and widget lists are
        // set straight on the instance, and a null list keeps the empty default.
        fun newInstance(title: String,
                        message: String,
                        devModeDelegate: IDevModeDelegate,
                        publicWidgets: ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>? = null,
                        privateWidgets: ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>? = null): DevDialogFragment {
            return DevDialogFragment().apply {
                publicWidgets?.let { this.publicWidgets = it }
                this.devModeDelegate = devModeDelegate
                privateWidgets?.let { this.privateWidgets = it }
                arguments = Bundle().apply {
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                }
            }
        }
    }

    override var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty title when the arguments or key are missing.
        title = arguments?.getString(TITLE) ?: ""
    }

    /**
     * Each call appends three more items to defaultwidgets before rendering.
     */
    override fun loadData() {
        super.loadData()

        //default dev items
        defaultwidgets.add(DevItemWidget().apply {
            paddingTopPx = 0
            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            title = "Stetho"
            isOn = DevPrefs.getBooleanReturnTrueIfDebug("FLIPPER")
            prefsConst = "FLIPPER"
            // The switch can be toggled only while DevPrefs.debugMode is false.
            isEnabled_ = !DevPrefs.debugMode //if releseMode, unable to switch button
        })

        defaultwidgets.add(DevItemWidget().apply {
            paddingTopPx = 0
            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            title = "Leak Canary"
            isOn = DevPrefs.getBoolean("LEAK_CANARY")
            prefsConst = "LEAK_CANARY"
        })

        defaultwidgets.add(DevItemWidget().apply {
            paddingTopPx = 0
            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            title = "Chucker"
            isOn = DevPrefs.getBooleanReturnTrueIfDebug("CHUCKER")
            prefsConst = "CHUCKER"
        })

        showData()
    }

    /**
     * Clears the adapter's model, then fills this fragment's model. Public widgets come first,
     * then private and built-in ones only in dev mode.
     */
    fun showData() {

        adapter?.model?.clear()

        //the first ones are at the top
        publicWidgets.forEach {
            model.add(it)
        }

        if (DevPrefs.devMode) {
            privateWidgets.forEach {
                model.add(it)
            }

            defaultwidgets.forEach {
                model.add(it)
            }
        }

        adapter?.updateData(model)
    }

    override fun initDialog(layout: View): Dialog {

        // Requires the fragment to be attached, since activity is force-unwrapped.
        val builder = AlertDialog.Builder(activity!!)
            .setTitle(title)
            .setView(layout)
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->}
            .setNeutralButton("   ") { _, _ -> }

        // Persists only the built-in switches, skipping any without a prefsConst; caller widgets
        // are not saved here.
        builder.setPositiveButton("Aktivovat") { _, _ ->
            defaultwidgets.forEach {
                val prefsConst = it.prefsConst
                if (prefsConst != null) DevPrefs.setBoolean(prefsConst, it.isOn)
            }

            //notify in a bit
            Handler().postDelayed({
                devModeDelegate?.devModeSaved()
            }, 500)
        }

        val dialog = builder.create()

        // AlertDialog buttons can only be fetched after the dialog is shown, so all button setup
        // happens here.
        dialog.setOnShowListener {

            possitiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE)

            //positive button only in dev mode
            possitiveButton?.visible(DevPrefs.devMode)

            //TODO strings
            if (DevPrefs.devMode) possitiveButton?.text = "Aktivovat" else possitiveButton?.text = "Odeslat"

            // Setting the listener on the button itself replaces AlertDialog's default handler, so
            // neutral taps do not dismiss the dialog.
            dialog.getButton(Dialog.BUTTON_NEUTRAL).setOnClickListener {
                clicked++
                if (clicked > 5) {
                    clicked = 0
                    DevPrefs.devMode = !DevPrefs.devMode

                    //TODO delete, debug
                    if (DevPrefs.devMode) Toast.makeText(appContext, "DevMode: ON", Toast.LENGTH_SHORT).show() else Toast.makeText(
                        appContext, "DevMode: OFF", Toast.LENGTH_SHORT).show()

                    //notify
                    devModeDelegate?.devModeChanged(DevPrefs.devMode)

                    //TODO strings
                    if (DevPrefs.devMode) possitiveButton?.text = "Aktivovat" else possitiveButton?.text = "Odeslat"

                    //positive button only in dev mode
                    possitiveButton?.visible(DevPrefs.devMode)

                    // Rebuilds the list so private and built-in items appear or disappear with the
                    // new mode.
                    showData()
                }
            }
        }

        return dialog
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }

}
