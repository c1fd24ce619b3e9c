package cz.jalmevel.cityguide.widget

import android.view.View
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import cz.jalmevel.cityguide.R

/**
 * Handles a chip's close icon. A null chip does nothing. Otherwise the delegate is told the chip's
 * text first, even when the chip then stays. The chip view is removed only while the group holds
 * more than one child, so the last chip is never removed, and the widget's list is left unchanged.
 */
internal class ChipCloseClick(

    private val chip: Chip?,
    private val parentLayout: View,
    private val widget: ChipsWidget

): View.OnClickListener {

    override fun onClick(view: View) {

        if (chip != null) {

            // Callback
            widget.delegate?.beforeChipsClosed(chip.text.toString(), widget)

            // Delete chip
            if (parentLayout.findViewById<ChipGroup>(R.id.chipGroup).childCount > 1) {

                parentLayout.findViewById<ChipGroup>(R.id.chipGroup).removeView(chip)

            }

        }

    }

}
