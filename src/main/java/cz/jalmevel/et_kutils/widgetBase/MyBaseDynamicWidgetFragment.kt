/*
 * Builds a list screen: onCreateView inflates a layout, finds an IndexFastScrollRecyclerView in it
 * and lets the subclass configure itself through initAdditional. It then gives the list a layout
 * manager and, if asked, the letter scroller. onActivityCreated calls reloadData, which asks the
 * subclass for an adapter and data and attaches them. onDestroyView detaches the layout manager
 * and empties the adapter model.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView

@Deprecated("Pouzij IBaseWidgetFragment")
abstract class MyBaseDynamicWidgetFragment : Fragment(), AdapterView.OnItemClickListener {

    lateinit var rootView: View
    protected lateinit var adapter: MyDynamicWidgetRecyclerAdapter
    protected lateinit var layoutManager: RecyclerView.LayoutManager
    protected lateinit var recyclerView: IndexFastScrollRecyclerView
    /** Ukazat scroller pismen*/
    var showAlphabetScroller: Boolean = false
    /** Detail jiz nacten.*/
    private var dataLoaded : Boolean = false

    open fun getFragmentLayoutId() :Int {
        return R.layout.my_dynamic_base_fragment
    }

    open fun getFragmentMainListId() :Int {
        return R.id.fragmentDynamicBaseRecyclerView
    }

    abstract fun initAdditional()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getFragmentLayoutId(), container, false)!!

        // Find the recycler view
        recyclerView = rootView.findViewById<View>(getFragmentMainListId()) as IndexFastScrollRecyclerView
        // initAdditional runs before the layout manager and scroller steps, so a subclass can
        // assign layoutManager or set showAlphabetScroller here. A layoutManager it assigns is
        // kept; otherwise a vertical LinearLayoutManager is used.
        initAdditional()

        if (!this::layoutManager.isInitialized) {
            layoutManager = LinearLayoutManager(activity)
        }
        recyclerView.layoutManager  = layoutManager

        if(showAlphabetScroller) {
            recyclerView.setAplphabetScroller()
        }

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loading waits until onActivityCreated, when recyclerView from onCreateView is already in
        // place for reloadData to attach the adapter to.
        reloadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching lets a layoutManager that outlives the view be attached to the next view. The
        // adapter model is then swapped for an empty one. The lateinit adapter must already exist
        // here, which reloadData in onActivityCreated ensures.
        recyclerView.layoutManager = null
        adapter.model = MyDynamicWidgetListModel()
        dataLoaded = false
    }

    /**
     * A new adapter is created on every call and filled by loadData before it is attached, so the
     * list first appears with its data.
     */
    fun reloadData() {
        adapter = createAdapter()
        loadData()
        recyclerView.adapter = adapter
    }
    open fun loadData(){}

    protected abstract fun createAdapter() :  MyDynamicWidgetRecyclerAdapter

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {

    }

}
