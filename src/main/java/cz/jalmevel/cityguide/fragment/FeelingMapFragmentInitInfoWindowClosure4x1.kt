/*
 * A dialog button listener that copies the text typed into an EditText into the fragment's
 * feelingComment and shows it in the comment view.
 */
package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface
import android.widget.EditText

import kotlinx.android.synthetic.main.fragment_feeling_map.*

internal class FeelingMapFragmentInitInfoWindowClosure4x1(private val closure: FeelingMapFragmentInitInfoWindowClosure4, private val input: EditText) : DialogInterface.OnClickListener {

    // The fragment is reached through the enclosing closure's fragment field.
    override fun onClick(dialog: DialogInterface?, which: Int) {
        closure.fragment.feelingComment = input.text.toString()
        closure.fragment.commentTextView.text = closure.fragment.feelingComment
    }
}
