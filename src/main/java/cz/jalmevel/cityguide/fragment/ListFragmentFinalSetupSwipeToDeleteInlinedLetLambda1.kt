/*
 * Swipe handler that hides a `ListItemWidgetV2` row. It marks the row hidden in the database,
 * removes the row and any `SpaceWidget` right below it from the adapter, and then offers undo.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ListFragmentFinalSetupSwipeToDeleteInlinedLetLambda1(private val adapter: MyDynamicWidgetRecyclerAdapter, private val listFragment: ListFragmentFinal) : (Int, Int) -> Unit {
    override fun invoke(pos: Int, direction: Int) {
        adapter.model[pos].let { widget ->
            if (widget is ListItemWidgetV2) {
                // The database write runs on a background coroutine, and the list update below
                // does not wait for it.
                GlobalScope.launch {
                    App.database.itemDao().setHidden(widget.id)
                }
                // A separator directly below the item is removed together with it
                val separatorWidget: SpaceWidget? = if (adapter.model.size > pos + 1) {
                    adapter.model[pos + 1].let { nextWidget ->
                        if (nextWidget is SpaceWidget) {
                            // The separator is removed before the item, so index `pos + 1` still
                            // points at it.
                            adapter.model.removeAt(pos + 1)
                            nextWidget
                        } else null
                    }
                } else null
                adapter.model.removeAt(pos)
                adapter.notifyItemRemoved(pos)
                separatorWidget?.let {
                    // Once the item is removed, the separator has shifted up to `pos`. For
                    // example, with the item at 3 and the separator at 4, both notifications use
                    // 3.
                    adapter.notifyItemRemoved(pos)
                }
                // The removed separator is passed on, or null if there was none, so undo can put
                // it back.
                listFragment.showUndoSnackbar(adapter, widget, pos, separatorWidget)
            }
        }
    }
}
