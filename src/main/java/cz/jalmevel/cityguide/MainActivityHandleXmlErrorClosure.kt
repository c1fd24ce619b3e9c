package cz.jalmevel.cityguide

import android.content.DialogInterface

/**
 * Stateless, so one shared instance serves every XML error dialog.
 */
object MainActivityHandleXmlErrorClosure: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Nothing to do here, the dialog closes on its own.
    }
}
