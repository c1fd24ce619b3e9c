/*
 * Shows a widget list screen as a Fragment that hands view creation, setup and teardown to the
 * default methods of IBaseWidgetFragment. This class only holds the interface's properties and
 * builds the adapter, and it calls the Fragment base and the interface in a fixed order.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView

class BaseWidgetFragment : androidx.fragment.app.Fragment(), IBaseWidgetFragment {

    /**
     * These mutable properties are declared by IBaseWidgetFragment and start as null or false for
     * each fragment instance.
     */
    override var layoutManager: RecyclerView.LayoutManager? = null
    override var recyclerView: IndexFastScrollRecyclerView? = null
    override var progressBarFrameLayout: FrameLayout? = null
    override var swipeLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout? = null
    override var containerCoordinatorLayout: androidx.coordinatorlayout.widget.CoordinatorLayout? = null

    override var swipeAndDragHelperType: SwipeAndDragHelper.Type? = null
    override var swipeAndDragHelperDelegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate? = null

    override var dataLoaded = false
    override var isObserverSet = false

    override var reloadFunc : (() -> Unit)? = null

    override var showAlphabetScroller = false

    override var adapter: MyDynamicWidgetRecyclerAdapter? = null

    override var rootView : View? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view comes only from the interface default, and Fragment's own onCreateView is never
        // called.
        return super<IBaseWidgetFragment>.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The Fragment base runs first, then the interface setup.
        super<Fragment>.onActivityCreated(savedInstanceState)
        super<IBaseWidgetFragment>.onActivityCreated(savedInstanceState)
    }


    override fun onDestroyView() {
        // The interface teardown runs before the Fragment base destroys its view, the reverse of
        // the setup order.
        super<IBaseWidgetFragment>.onDestroyView()
        super<Fragment>.onDestroyView()
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        // activity!! throws if the fragment is not attached, so this must only be called while
        // attached.
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }
}
