/*
 * Edit-text delegate that saves every street edit, with the valid flag ignored. apply writes in
 * the background, and a null preferences object skips the save entirely.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate

class ProfileFragmentShowDataSpecialInlinedWithLambda1x2 internal constructor(private val observer: ProfileFragmentShowDataClosure) : IEditTextDelegate {
    override fun afterTextChanged(street: String, valid: Boolean) {
        // Stores the entered street in the activity preferences
        observer.sharedPrefs?.let {
            val editor = it.edit()
            editor.putString("cz.jalmevel.STREET", street)
            editor.apply()
        }
    }
}
