package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface

/**
 * Dialog button handler that does nothing, so pressing it only dismisses the dialog.
 */
object SettingsFragmentShowEditDialogClosure1x2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // no-op
    }

}
