/*
 * Positive-button handler of the add-source dialog: it saves the field's text as a test XML URL
 * and confirms with a toast.
 */
package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_kutils.toast

class SettingsFragmentShowEditDialogClosure1x1(private val _builder: AlertDialog.Builder, private val edit: EditText) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        // The text is taken as typed; no trimming or emptiness check happens here.
        val input = edit.text.toString()
        CityguidePrefs.addTestXmlUrl(input)
        _builder.toast("XML zdroj $input přidán")
    }
}
