/*
 * Builds a list screen and reuses its views: onCreateView inflates the layout once and keeps the
 * root view, coordinator, recycler view, loading frame, adapter and layout manager in fields, so
 * later calls pick up the same objects instead of inflating again. Subclasses supply the adapter
 * through createAdapter and may set a layout manager, swipe helper type or alphabet scroller
 * first, for example in initAdditional, which runs before the default layout manager is chosen.
 * onActivityCreated registers observers once and then calls loadData. A global layout listener
 * stretches weighted widgets into leftover height, and the refresh gesture is on only while a
 * reload function is set.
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

import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView

import kotlin.math.roundToInt

abstract class BaseWidgetProvider2 : IBaseWidgetFragment {
    override var adapter: MyDynamicWidgetRecyclerAdapter? = null
    override var containerCoordinatorLayout: CoordinatorLayout? = null
    override var recyclerView: IndexFastScrollRecyclerView? = null
    override var progressBarFrameLayout: FrameLayout? = null
    override var layoutManager: RecyclerView.LayoutManager? = null

    override var dataLoaded = false
    override var isObserverSet = false
    override var rootView: View? = null

    override var swipeLayout: SwipeRefreshLayout? = null
    override var swipeAndDragHelperDelegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate? = null
    override var swipeAndDragHelperType: SwipeAndDragHelper.Type? = null
    override var reloadFunc: (() -> Unit)? = null

    override var showAlphabetScroller = false

    var scrollable = true

    override fun showLoading() {
        containerCoordinatorLayout?.findViewById<View>(R.id.fl_loading)?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        containerCoordinatorLayout?.findViewById<View>(R.id.fl_loading)?.apply {
            visibility = View.GONE
        }
    }

    /**
     * Pixel height compared against the theme's actionBarSize; only the part above it reduces
     * usable space, e.g. 200 against 168 leaves 32, while anything at or below 168 leaves 0.
     */
    var scrollBarHeight = 0
    private var scrollBarHeightOverToolbar = 0

    // Stretches weighted widgets so that the list fills the free space below the toolbar
    override fun initWeightSystem() {
        recyclerView?.apply {
            // Runs after every layout pass of the recycler view, so the stretch is recomputed
            // whenever children change size or the list is re-laid out.
            viewTreeObserver?.addOnGlobalLayoutListener {
                val model = (this.adapter as? MyDynamicWidgetRecyclerAdapter)?.model

                val actionBarHeight = appContext.theme
                    .obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
                    .getDimension(0, 0f)

                scrollBarHeightOverToolbar =
                    if (scrollBarHeight > actionBarHeight.roundToInt()) scrollBarHeight - actionBarHeight.roundToInt() else 0

                // Height the weighted list should fill: the recycler height minus the part of the
                // scroll bar that sits over the toolbar.
                val scrollBarMaxSpace = (recyclerView?.height ?: 0) - scrollBarHeightOverToolbar

                var realSpace = 0
                // Adds up the heights of the children currently attached to the recycler view.
                for (i in 0..recyclerView?.childCount!!) {
                    val v = recyclerView?.getChildAt(i)
                    v?.apply {
                        realSpace += v.height
                    }
                }

                // Stops when content already fills or overflows the space; after a stretch the
                // children reach this size, so the next pass exits here.
                if (realSpace >= scrollBarMaxSpace) return@addOnGlobalLayoutListener

                var heightSpace = 0
                var weightSpace = 0
                // Uses the model index as the child index, so weights line up with views only
                // while the first attached child is the first model item.
                model?.forEachIndexed { index, widget ->
                    widget.weight?.apply {
                        weightSpace += this
                        val v = recyclerView?.getChildAt(index)
                        v?.apply {
                            heightSpace += v.height
                        }
                    }
                }

                // Current weighted heights plus the free gap, e.g. max 1000, real 700 and weighted
                // 200 give 500 to share out.
                val autoWrapSpace = heightSpace + (scrollBarMaxSpace - realSpace)

                model?.forEachIndexed { index, widget ->
                    widget.weight?.apply {
                        // Each widget's share of the total weight, e.g. weights 1 and 3 give 0.25
                        // and 0.75, so 125 and 375 pixels of 500.
                        val wPercents = (this.toFloat() / weightSpace)
                        val v = recyclerView?.getChildAt(index)
                        v?.apply {
                            layoutParams.apply {
                                height = (wPercents * autoWrapSpace).toInt()
                            }
                            // Minimum height is set as well so the view cannot be measured smaller
                            // than its share.
                            minimumHeight = (wPercents * autoWrapSpace).toInt()
                        }
                    }
                }
            }
        }
    }

    override val fragmentMainListId: Int
        get() = R.id.fragmentDynamicBaseRecyclerView

    override val fragmentLayoutId: Int
        get() = R.layout.refresh_dynamic_base_fragment

    override fun onDestroyView() {
    }

    override fun initAdditional() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each field is filled only when null, so a second onCreateView returns the same root view
        // with its cached children.
        if (rootView == null) {
            rootView = inflater.inflate(fragmentLayoutId, container, false)!!
        }

        if (containerCoordinatorLayout == null) {
            containerCoordinatorLayout =
                rootView?.findViewById(R.id.containerCoordinatorLayout)
        }

        if (recyclerView == null) {
            recyclerView = rootView?.findViewById(fragmentMainListId)
        }

        if (progressBarFrameLayout == null) {
            progressBarFrameLayout = rootView?.findViewById(R.id.fl_loading)
        }

        if (adapter == null) {
            adapter = createAdapter()
            recyclerView?.adapter = adapter
        }

        // Gating on a null layout manager means initAdditional and the weight listener run only on
        // first creation; a manager set inside initAdditional replaces the linear default.
        if (layoutManager == null) {
            initAdditional()
            initWeightSystem()
            if (layoutManager == null) {
                layoutManager = LinearLayoutManager(rootView?.context)
            }

            recyclerView?.layoutManager = layoutManager
        }

        // Swipe and drag attach only when a type is set; the adapter receives both the delegate
        // and the ItemTouchHelper so it can start drags itself.
        if (swipeAndDragHelperType != null) {
            val callback = SwipeAndDragHelper(adapter!!, swipeAndDragHelperType!!)
            adapter!!.swipeAndDragHelperDelegate = swipeAndDragHelperDelegate
            callback.apply {
                val touchHelper = ItemTouchHelper(this)
                adapter?.touchHelper = touchHelper
                touchHelper.attachToRecyclerView(recyclerView)
            }
        }

        if (showAlphabetScroller) {
            recyclerView?.setAplphabetScroller()
        }

        // Looked up on every call, unlike the cached views above.
        swipeLayout = rootView?.findViewById(R.id.swipeRefreshLayout) ?: null

        swipeLayout?.apply {
            setOnRefreshListener {
                reloadFunc?.invoke()
            }
        }

        // Disable swipe if there is no reload function
        swipeLayout?.apply {
            // Without a reload function the refresh gesture and nested scrolling are disabled so
            // pulling does nothing.
            isEnabled = reloadFunc != null
            isNestedScrollingEnabled = reloadFunc != null
        }

        return rootView
    }


    /**
     * Can be called before or after onCreateView; the enabled state updates now if the layout
     * exists, otherwise when onCreateView runs.
     */
    override fun swipeToRefresh(func: (() -> Unit)?) {
        this.reloadFunc = func
        swipeLayout?.apply {
            isEnabled = reloadFunc != null
            isNestedScrollingEnabled = reloadFunc != null
        }
    }

    abstract override fun createAdapter(): MyDynamicWidgetRecyclerAdapter

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
    }

    override fun setValueForObservers() {
    }

    override fun setObservers() {
    }

    // Sets up the observers once, then loads the data
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // setValueForObservers runs on every call, while setObservers runs only once per instance
        // thanks to isObserverSet.
        setValueForObservers()

        if (!isObserverSet) {
            isObserverSet = true
            setObservers()
        }

        // Data is requested each time, after observers exist, so results reach them.
        loadData()
    }

    override fun loadData() {
    }
}
