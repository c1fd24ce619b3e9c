/*
 * Shows a list of strings as closable chips. Every bind clears the chip group and rebuilds it from
 * the list, remembering the holder. addChip, removeChip and replaceChips change the list and then
 * rebind through that remembered holder, so they only update the screen after a first bind. Each
 * chip gets its own ChipCloseClick and the shared onClick listener.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ChipsWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override fun getViewLayoutId() = R.layout.widget_chips

    var list: ArrayList<String>? = null
    var delegate: IChipsDelegate? = null
    var onClick: View.OnClickListener? = null

    /**
     * Set by each bind and used by the mutators to redraw; it stays null until bind has run.
     */
    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    /**
     * Adds a string only when the list exists and does not already hold it. With a null list the
     * string is dropped, but a rebind still happens.
     */
    fun addChip(s: String) {

        if (list != null) {

            if (!list!!.contains(s)) {

                list?.add(s)

            }

        }

        if (lastHolder != null) {

            bind(lastHolder!!)

        }

    }

    /**
     * Removes the first matching entry, if any, then rebinds.
     */
    fun removeChip(s: String) {

        list?.remove(s)
        lastHolder?.let { bind(it) }

    }

    /**
     * Stores a copy, so later changes to the caller's list do not affect the chips.
     */
    fun replaceChips(list: List<String>) {

        this.list = ArrayList(list)
        lastHolder?.let { bind(it) }

    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        lastHolder = holder

        // Local
        val l = list

        // Empty
        if (l.isNullOrEmpty()) { holder.itemView.findViewById<ChipGroup>(R.id.chipGroup).removeAllViews(); return }

        // Layout
        val layout = holder.itemView

        // Chips
        layout.findViewById<ChipGroup>(R.id.chipGroup).removeAllViews()

        list?.forEach { item ->

            val chip = Chip(layout.findViewById<ChipGroup>(R.id.chipGroup).context)

            chip.text = item
            chip.isCloseIconVisible = true

            chip.setOnCloseIconClickListener(ChipCloseClick(chip, layout, this))
            chip.setOnClickListener(onClick)

            layout.findViewById<ChipGroup>(R.id.chipGroup).addView(chip)

        }

    }

}
