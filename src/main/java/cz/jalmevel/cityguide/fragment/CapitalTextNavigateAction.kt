/*
 * When invoked, sends the fragment's navigator to the control's URL; does nothing if either is
 * null.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ControlFull

internal class CapitalTextNavigateAction(private val control: ControlFull,
                                         private val fragment: SectionWidgetFragment
) : () -> Unit {

    override fun invoke() {
        control.url?.let { fragment.navigator?.navigate(it) }
    }
}
