/*
 * Callback that, when invoked, opens the fragment's sort dialog with the given control's options
 * as its choices.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ControlFull

internal class ListFragmentFinalHandleControlsToolbarInlinedLetLambda3(private val control: ControlFull, private val lff: ListFragmentFinal) :
    (() -> Unit) {

    override fun invoke() {
        lff.showSortDialog(control.options)
    }
}
