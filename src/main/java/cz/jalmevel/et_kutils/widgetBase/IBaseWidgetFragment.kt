/*
 * Supplies default fragment behaviour for a list screen built on a dynamic widget adapter, with
 * all state kept in properties that the implementing fragment must hold. onCreateView inflates the
 * layout and looks up the coordinator, recycler and loading frame. It creates the adapter and
 * layout manager only when they are missing, then optionally attaches a swipe/drag touch helper,
 * an alphabet scroller and pull-to-refresh. onActivityCreated runs setValueForObservers, then
 * setObservers only on its first call, then loadData. showLoading and hideLoading toggle the
 * fl_loading view.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView

interface IBaseWidgetFragment {    
    var rootView: View?
    var recyclerView: IndexFastScrollRecyclerView?
    var adapter: MyDynamicWidgetRecyclerAdapter?
    var layoutManager: RecyclerView.LayoutManager?

    var progressBarFrameLayout: FrameLayout?
    var containerCoordinatorLayout: CoordinatorLayout?

    var swipeLayout: SwipeRefreshLayout?
    var reloadFunc: (()->Unit)?

     var isObserverSet : Boolean

    var dataLoaded: Boolean

    var showAlphabetScroller: Boolean

    /**
     * When non-null, onCreateView attaches a SwipeAndDragHelper, and the adapter must then
     * implement SwipeAndDragHelperDelegate or the cast throws ClassCastException.
     */
    var swipeAndDragHelperType: SwipeAndDragHelper.Type?
    var swipeAndDragHelperDelegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate?

    fun showLoading() {
        // Found through containerCoordinatorLayout, so this does nothing until onCreateView has
        // set that field.
        val t = containerCoordinatorLayout?.findViewById<View>(R.id.fl_loading)
        t?.visibility = View.VISIBLE
    }
    fun hideLoading() {
        val t = containerCoordinatorLayout?.findViewById<View>(R.id.fl_loading)
        t?.visibility = View.GONE
    }

    fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {}
    fun setObservers() {}
    fun setValueForObservers(){}

    fun loadData(){

    }
    /**
     * isObserverSet stays true after the first call, so observers are registered once while values
     * and data are reloaded on every call.
     */
    fun onActivityCreated(savedInstanceState: Bundle?) {
        setValueForObservers()
        if (!isObserverSet) {
            isObserverSet = true
            setObservers()
        }
        loadData()
    }
    fun onDestroyView(){

    }
    /**
     * A null function turns off both the refresh gesture and nested scrolling, and the stored
     * function is what the refresh listener calls.
     */
    fun swipeToRefresh(func: (()->Unit)? = null) {
        swipeLayout?.isEnabled = func != null
        swipeLayout?.isNestedScrollingEnabled = func != null
        reloadFunc = func
    }

    val fragmentLayoutId: Int get() { return R.layout.refresh_dynamic_base_fragment }
    val fragmentMainListId: Int get() { return R.id.fragmentDynamicBaseRecyclerView }

    fun createAdapter(): MyDynamicWidgetRecyclerAdapter

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Every view is looked up only while its field is null, so a later call reuses the same
        // root view and cached children.
        if (rootView == null) {
            rootView = inflater.inflate(fragmentLayoutId, container, false)!!
        }
        if (containerCoordinatorLayout == null) {
            containerCoordinatorLayout = rootView?.findViewById(R.id.containerCoordinatorLayout)
        }

        if (recyclerView == null) {
            recyclerView = rootView?.findViewById(fragmentMainListId)
        }

        if (progressBarFrameLayout == null) {
            progressBarFrameLayout = rootView?.findViewById(R.id.fl_loading)
        }

        // The adapter, the weight listener and initAdditional are set up together, only on the
        // first call.
        if (adapter == null) {
            adapter = this.createAdapter()
            recyclerView?.adapter = this.adapter
            this.initWeightSystem()
            this.initAdditional()
        }

        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(rootView?.context)
        }
        recyclerView?.layoutManager = layoutManager

        if (swipeAndDragHelperType != null) {
            val t = SwipeAndDragHelper(adapter as SwipeAndDragHelper.SwipeAndDragHelperDelegate, swipeAndDragHelperType!!)
            (adapter as MyDynamicWidgetRecyclerAdapter).swipeAndDragHelperDelegate = swipeAndDragHelperDelegate
            val touchHelper = ItemTouchHelper(t)
            adapter?.touchHelper = touchHelper
            touchHelper.attachToRecyclerView(recyclerView)
        }

        if (showAlphabetScroller) {
            (recyclerView as? IndexFastScrollRecyclerView)?.setAplphabetScroller()
        }

        // The refresh layout is looked up again on each call, and swipeToRefresh reapplies the
        // stored function to it.
        swipeLayout = rootView?.findViewById(R.id.swipeRefreshLayout)
        swipeLayout?.setOnRefreshListener { reloadFunc?.invoke() }
        this.swipeToRefresh(reloadFunc)
        return rootView
    }

    // Stretches weighted widgets so that the list fills the free space below its items.
    fun initWeightSystem() {
        // Runs on every layout pass. Example: a recycler 1000 high with children totalling 600 and
        // two weighted items (weights 1 and 3, each 100 high) gives weightCount 4 and 200 + 400 =
        // 600 to share, so the items become 150 and 450.
        recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener {

            val weightAdapter: MyDynamicWidgetRecyclerAdapter? = recyclerView?.adapter as? MyDynamicWidgetRecyclerAdapter
            val model: MyDynamicWidgetListModel? = weightAdapter?.model

            val heightTotal = recyclerView?.height
            val childCount = recyclerView?.childCount
            var heightNow = 0
            for(i in 0..childCount!!){
                heightNow += recyclerView?.getChildAt(i)?.height ?: 0
            }

            // If the children already fill the recycler, nothing is stretched.
            if (heightNow >= heightTotal!!) {
                return@addOnGlobalLayoutListener
            }

            var heightWeight = 0
            var weightCount = 0
            model?.forEachIndexed { index, t ->
                if (t.weight != null) {
                    weightCount += t.weight!!
                    heightWeight += recyclerView?.getChildAt(index)?.height ?: 0
                }
            }

            val availableWeightSpace = heightWeight + (heightTotal - heightNow)

            model?.forEachIndexed { index, t ->
                if (t.weight != null) {
                    // The item's share of the summed weights of all weighted items.
                    val cWeight = t.weight!!.toFloat() / weightCount.toFloat()
                    recyclerView?.getChildAt(index)?.layoutParams?.height = (cWeight * availableWeightSpace).toInt()
                    recyclerView?.getChildAt(index)?.minimumHeight = (cWeight * availableWeightSpace).toInt()

                }

            }
        }

    }
    fun initAdditional() {}

}
