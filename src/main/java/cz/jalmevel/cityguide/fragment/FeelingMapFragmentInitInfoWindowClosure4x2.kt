/*
 * A dialog click listener whose handler ignores the click entirely.
 */
package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface

internal object FeelingMapFragmentInitInfoWindowClosure4x2 : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
