/*
 * Shows a dialog with a text field prefilled from the fragment's stored feeling comment, plus OK
 * and cancel buttons. It is a click listener, so it can be attached to any view that should open
 * the comment editor.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import cz.jalmevel.et_kutils.getDp

/**
 * Zobrazení dialogu pro zadání komentáře k pocitu
 */
class FeelingMapFragmentInitInfoWindowClosure4(val fragment: FeelingMapFragment): View.OnClickListener {

    override fun onClick(view: View?) {
        // The view is dereferenced with !!, so a null view throws before any dialog is built. Its
        // context is used to create every widget below.
        val dialog = AlertDialog.Builder(view!!.context).create()
        dialog.setTitle("Komentář")

        val comment = EditText(view.context)
        // When no comment is stored, the field starts empty rather than showing the text "null".
        comment.setText(fragment.feelingComment ?: "")
        val fl = FrameLayout(view.context)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The FrameLayout is only there to give the field 18 dp of horizontal padding on each
        // side, converted to pixels by getDp.
        fl.setPadding(getDp(18),0,getDp(18),0)
        comment.layoutParams = params
        fl.layoutParams = params
        fl.addView(comment)
        dialog.setView(fl)

        // The OK listener receives the EditText itself, not its current text, so it can read
        // whatever the user has typed when the button is pressed.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", FeelingMapFragmentInitInfoWindowClosure4x1(this, comment))
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Zrušit", FeelingMapFragmentInitInfoWindowClosure4x2)

        dialog.show()
    }
}
