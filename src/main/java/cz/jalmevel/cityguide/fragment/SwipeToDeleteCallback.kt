package cz.jalmevel.cityguide.fragment

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Swipe of a list row to either side; hands the row's adapter position and the direction to [onSwiped]. */
class SwipeToDeleteCallback(private val onSwiped: (Int, Int) -> Unit) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /**
     * Dragging is disabled (drag directions 0) and a move is never accepted.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    /**
     * adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being removed; the
     * callback receives it as is.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = onSwiped(viewHolder.adapterPosition, direction)
}
