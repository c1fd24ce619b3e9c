/*
 * Undo handler for a swiped-away row. It clears the hidden flag in the database on a background
 * coroutine, puts the widget back at its old position, and notifies the adapter.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ListFragmentFinalShowUndoSnackbarInlinedLetLambda1(
        private val widget: ListItemWidgetV2,
        private val adapter: MyDynamicWidgetRecyclerAdapter,
        private val pos: Int,
        private val separatorWidget: SpaceWidget?)
    : View.OnClickListener {
    override fun onClick(view: View) {
        GlobalScope.launch {
            App.database.itemDao().setHidden(widget.id, false)
        }
        adapter.model.add(pos, widget)
        adapter.notifyItemInserted(pos)
        separatorWidget?.let {
            // The item goes in first, so the separator lands at `pos + 1`, directly below it as
            // before.
            adapter.model.add(pos + 1, it)
            adapter.notifyItemInserted(pos + 1)
        }
    }
}
