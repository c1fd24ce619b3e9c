/*
 * Base fragment for a section screen. Before the base class's onActivityCreated runs, it reads a
 * serialized SectionBrief from its arguments and takes the section, colour and title from it. When
 * the options menu is built, the section's action-bar controls become toolbar items whose taps
 * navigate to each control's URL.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.ControlFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

abstract class SectionWidgetFragment : BaseDynamicWidgetFragmentV2() {

    /**
     * Holds an empty SectionBrief until the arguments supply one, so the menu can still read the
     * controls without arguments.
     */
    var section : SectionBrief = SectionBrief()

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        try {

            arguments?.let { bundle ->
                bundle.getSerializable("BUNDLE_KEY_SECTION")?.let { sectionArgument ->

                    this.section = (sectionArgument as? SectionBrief) ?: section

                    // The colour is stored without '#', so "3366CC" parses as #3366CC. A malformed
                    // value makes parseColor throw, the empty catch swallows it, and the title is
                    // then never set.
                    section.color?.let { sectionColorStr ->

                        sectionColor = Color.parseColor("#${sectionColorStr}")
                        sectionColorDark = ColorsUtils.darken(sectionColor, 12)
                    }

                    section.title?.let {
                        this.sectionTitle = it
                    }
                }
            }
        } catch (ex: Exception) {
        }

        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        super.onCreateOptionsMenu(menu, inflater)

        handleControlsToolbar(section.controls)

    }

    open fun handleControlsToolbar(controls: List<ControlFull>) {
        // Only ACTION_BAR_ICON controls become items. A control with a null or blank icon URL is
        // shown as capital text, any other as a tinted icon, and a null value gives an empty
        // label.
        controls.filter { it.type == ControlType.ACTION_BAR_ICON.value }.forEach { control ->

            if (control.iconUrl.isNullOrBlank()) {

                createCapitalTextMenuItem(control.value ?: "",
                        CapitalTextNavigateAction(control, this)
                )

            } else {

                createMenuItem(control.value ?: "",
                        Icon(control.iconUrl, appContext.getETColor(R.color.toolbarMenuItemTint)).drawable,
                        MenuItemNavigateAction(control, this)
                )

            }
        }

    }

}
