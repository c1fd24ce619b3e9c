/*
 * Adapts ItemTouchHelper gestures on a RecyclerView to a delegate. The Type given at construction
 * decides whether vertical dragging, horizontal swiping or both are allowed. Every intermediate
 * move is forwarded as it happens, and when a drag ends the net move from its first start position
 * to its last target is reported once through onLastViewMoved.
 */
package cz.jalmevel.et_kutils.widgetBase

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemTouchHelper callback of a widget list: moves rows by dragging and/or removes them by swiping (as [type] says)
 * and reports it to the [delegate] (usually the MyDynamicWidgetRecyclerAdapter).
 */
class SwipeAndDragHelper(private val delegate: SwipeAndDragHelperDelegate, private val type: Type) : ItemTouchHelper.Callback() {

    enum class Type { DRAG, SWIPE, DRAG_AND_SWIPE }

    interface SwipeAndDragHelperDelegate {
        fun onViewMoved(oldPosition: Int, newPosition: Int)
        fun onViewSwiped(position: Int)
        fun onLastViewMoved(oldPosition: Int, newPosition: Int)
    }

    /**
     * First and last adapter positions of the current drag, -1 while no drag is under way;
     * clearView resets both after each gesture.
     */
    private var dragFrom = -1
    private var dragTo = -1

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (type != Type.SWIPE) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        val swipeFlags = if (type != Type.DRAG) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // Only the first move of a drag sets the start: moves 2 to 3, 3 to 4 and 4 to 5 leave
        // dragFrom 2 and dragTo 5, reported as onLastViewMoved(2, 5).
        if (dragFrom == -1) dragFrom = from
        dragTo = to
        delegate.onViewMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        delegate.onViewSwiped(viewHolder.adapterPosition)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Reports the drag only when it ended somewhere else; a row dragged away and back to its
        // start, or a swipe, reports nothing.
        if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) delegate.onLastViewMoved(dragFrom, dragTo)
        dragFrom = -1
        dragTo = -1
    }

    /**
     * Long press starts a drag for DRAG and DRAG_AND_SWIPE only.
     */
    override fun isLongPressDragEnabled() = type != Type.SWIPE
}
