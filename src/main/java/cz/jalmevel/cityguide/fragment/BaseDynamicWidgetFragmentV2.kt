/*
 * Base fragment that shows a list of dynamic widgets through the provider held in w; subclasses
 * supply content by overriding showData. Lifecycle calls are forwarded to w: onCreateView returns
 * the view w builds, and onActivityCreated sets up w before the base fragment. The loadData of w
 * calls showData, and registerRefreshObserver makes showData run again on the first connected
 * network update. setupSwipeToHide removes swiped list items together with a following spacer,
 * marks them hidden in the database, and offers a snackbar undo that restores both.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper

import com.google.android.material.snackbar.Snackbar

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.LiveDataRepository
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.livedata.ConnectionInfo
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseDynamicWidgetFragmentV2 : BaseFragment(), IBaseWidgetFragment2 {

    override val w = object : BaseWidgetProvider2() {
        // activity!! throws if the adapter is created while the fragment has no activity.
        override fun createAdapter(): MyDynamicWidgetRecyclerAdapter = MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
        override fun initAdditional() {
            super.initAdditional()
            // Reserves 100 dp of scroll bar height whenever c.toolbarType is anything other than
            // 1.
            if (c.toolbarType != 1) {
                scrollBarHeight = getDp(100)
            }
        }

        // Runs the provider's own loading first, then lets the subclass fill the adapter.
        override fun loadData() {
            super.loadData()
            showData()
        }
    }

    open fun showData() {
        /* Not required */
    }

    /**
     * One-shot refresh: disconnected updates are ignored, and the first connected one reloads data
     * and removes every observer this fragment has on networkLiveData, this one included.
     */
    private val observerOnlineRefresh = object : Observer<ConnectionInfo> {
        override fun onChanged(it: ConnectionInfo) {
            if (it.isConnected) {
                showData()
                LiveDataRepository.networkLiveData.removeObservers(this@BaseDynamicWidgetFragmentV2)
            }
        }
    }

    override fun hideLoading() {
        super.hideLoading()
    }

    fun registerRefreshObserver() {
        // Clearing first keeps repeated calls from stacking observers for this fragment.
        LiveDataRepository.networkLiveData.removeObservers(this)
        LiveDataRepository.networkLiveData.observe(this, observerOnlineRefresh)
    }

    fun setupSwipeToHide() {

        // Without an adapter no swipe handling is attached.
        val adapter = w.adapter ?: return

        // position is the adapter position of the swiped row; the second argument is ignored.
        val swipeToDeleteCallback = SwipeToDeleteCallback { position, _ ->

            val anyWidget = adapter.model[position]
            // For widgets of any other type the swipe leaves the model unchanged.
            if (anyWidget is ListItemWidgetV2) {

                // The database write runs on a global coroutine not tied to the fragment, and the
                // list update below does not wait for it.
                GlobalScope.launch {
                    App.database.itemDao().setHidden(anyWidget.id)
                }

                // Example: model [A, space, B] with A swiped at 0; the size 3 is greater than 1
                // and model[1] is a SpaceWidget, so the spacer goes first, then A, leaving [B].
                var separator: SpaceWidget? = null
                if (adapter.model.size > position + 1) {
                    val sep = adapter.model[position + 1]
                    if (sep is SpaceWidget) {
                        adapter.model.removeAt(position + 1)
                        separator = sep
                    }
                }

                // The spacer is removed before the item, so position still points at the item.
                adapter.model.removeAt(position)
                adapter.notifyItemRemoved(position)
                if (separator != null) {
                    // the separator has shifted into the removed item's slot
                    adapter.notifyItemRemoved(position)
                }

                // The original position and spacer are passed so undo can put both back in the
                // same order.
                showUndoSnackbar(adapter, anyWidget, position, separator)
            }

        }

        val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
        itemTouchHelper.attachToRecyclerView(w.recyclerView)
    }

    private fun showUndoSnackbar(adapter: MyDynamicWidgetRecyclerAdapter, widget: ListItemWidgetV2, pos: Int, separatorWidget: SpaceWidget?) {
        // If the activity has no view with id coordinator, no snackbar is shown and the removal
        // cannot be undone.
        val view = activity?.findViewById<CoordinatorLayout>(R.id.coordinator) ?: return
        val snackbar = Snackbar.make(view, R.string.snack_bar_text, Snackbar.LENGTH_LONG)
        snackbar.setActionTextColor(Color.parseColor("#D0A93A"))
        snackbar.setAction(R.string.snack_bar_undo) {
            // Undo clears the hidden flag and reinserts the widget at its old position, then the
            // spacer right after it, turning [B] back into [A, space, B].
            GlobalScope.launch {
                App.database.itemDao().setHidden(widget.id, false)
            }
            adapter.model.add(pos, widget)
            adapter.notifyItemInserted(pos)
            if (separatorWidget != null) {
                adapter.model.add(pos + 1, separatorWidget)
                adapter.notifyItemInserted(pos + 1)
            }
        }
        snackbar.show()
    }

    override fun onDestroyView() {
        // Both supertypes declare onDestroyView, so each is called explicitly, the interface's
        // first.
        super<IBaseWidgetFragment2>.onDestroyView()
        super<BaseFragment>.onDestroyView()
    }

    /*
    Lifecycle
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return w.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // w is set up before the base fragment's own onActivityCreated runs.
        w.onActivityCreated(savedInstanceState)
        super.onActivityCreated(savedInstanceState)
    }
}
