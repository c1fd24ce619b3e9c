/*
 * Shows a list of MyDynamicWidget items in a RecyclerView, where each widget builds its own view
 * holder and binds itself. View types come from mapperContext, keyed by the widget's class name.
 * The adapter holds two lists: model, which is displayed, and unfilteredModel, the full list. The
 * update methods set both, and CustomFilter replaces only model with a subset taken from
 * unfilteredModel. The adapter also builds fast-scroll sections from each widget's searchText, and
 * applies drag moves to model before passing them on to an optional delegate.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.SectionIndexer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.WidgetDiffUtil
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView
import cz.jalmevel.et_kutils.widgetBase.SwipeAndDragHelper.SwipeAndDragHelperDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import java.text.Normalizer
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class MyDynamicWidgetRecyclerAdapter(context: Context, protected val mapperContext: MyMapperContext) : RecyclerView.Adapter<DynamicViewHolder>(), Filterable, SectionIndexer, SwipeAndDragHelperDelegate {
    private val TAG = MyDynamicWidgetRecyclerAdapter::class.java.simpleName
    /**
     * Holds the application context of the Context passed in, not that Context itself.
     */
    protected val context: Context
    protected val inflater: LayoutInflater
    /**
     * The displayed list, which every position-based callback reads. After a filter it can be a
     * subset of unfilteredModel.
     */
    var model: MyDynamicWidgetListModel
    /**
     * The full list that each filter run starts from, so filters never narrow an earlier filter
     * result.
     */
    var unfilteredModel: MyDynamicWidgetListModel
    protected var parameters: Map<String, Any>

    init {
        this.context = context.applicationContext
        inflater = LayoutInflater.from(context)
        model = MyDynamicWidgetListModel()
        unfilteredModel = MyDynamicWidgetListModel()
        parameters = HashMap<String, Any>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
        val className = mapperContext.getWidgetClassName(viewType)
        // A holder for a type can be built by any widget instance of the matching class. Kotlin's
        // first throws if no widget in model has that class.
        val widget = model.first { model -> model.javaClass.name == className }
        Log.i("CREATING", "onCreateViewHolder() for $className")

        return widget.getViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return model.size
    }

    override fun getItemViewType(position: Int): Int {
        val widget = model.get(position)
        val className = widget.javaClass.name
        val layoutRes = mapperContext.getViewMapperType(className)
        return layoutRes
    }

    fun getItemViewTypeForObject(clazz: String): Int {
        val layoutRes = mapperContext.getViewMapperType(clazz)
        return layoutRes
    }

    fun setNotRecyclableWidgetType(rec: IndexFastScrollRecyclerView?, clazz: String) {
        val type = getItemViewTypeForObject(clazz)

        // A pool limit of 0 means views of this type are never kept for reuse.
        rec?.recycledViewPool?.setMaxRecycledViews(type, 0)
    }

    override fun getItemId(position: Int): Long {
        return model.getId(position)
    }

    fun removeWidget(widget: MyDynamicWidget<DynamicViewHolder>) {
        // The position comes from model.indexOf, so the widget must still be in model when this is
        // called.
        notifyItemRemoved(model.indexOf(widget))
    }

    /**
     * The caller must already have put the widget into model. This method only registers its class
     * and announces the insert at the widget's index.
     */
    fun addWidget(widget: MyDynamicWidget<DynamicViewHolder>) {
        val className = widget.javaClass.name
        // register class
        mapperContext.register(className)
        notifyItemInserted(model.indexOf(widget))
    }

    /**
     * Every class in model must be registered before RecyclerView asks for view types, which the
     * update methods ensure by calling this before they notify.
     */
    fun registerWidgetsIfYouNeed() {
        // ensure all classes are registered if user supplies subclasses
        // of object not already registered
        for (class1 in model) {
            val className = class1.javaClass.name
            mapperContext.register(className)
        }
    }

    fun updateDataUsingDiff(model: MyDynamicWidgetListModel) {
        // The diff is computed while this.model still holds the old items, which is why it comes
        // before the clear.
        val diffResult = DiffUtil.calculateDiff(WidgetDiffUtil.EmployeeDiffCallback(this.model.items, model.items))

        // this.model keeps its own object and gets a copy of the new items. unfilteredModel
        // becomes the passed list itself, so the two are separate lists.
        this.model.removeAll({ t -> true })
        this.model.addAll(model.items)
        unfilteredModel = model

        registerWidgetsIfYouNeed()

        // Notifies the adapter of dataset changes
        diffResult.dispatchUpdatesTo(this)
    }

    fun updateDataUsingDiffByIdStr(model: MyDynamicWidgetListModel) {
        val diffResult = DiffUtil.calculateDiff(WidgetDiffUtil.DiffIdStrCallback(this.model.items, model.items))

        this.model.removeAll({ t -> true })
        this.model.addAll(model.items)
        unfilteredModel = model

        registerWidgetsIfYouNeed()
        diffResult.dispatchUpdatesTo(this)
    }

    fun updateData(model: MyDynamicWidgetListModel) {
        // Here model and unfilteredModel end up as the same object, so a later drag reorder in
        // model also reorders the unfiltered list.
        this.model = model
        unfilteredModel = model
        registerWidgetsIfYouNeed()
        notifyDataSetChanged()
    }

    override fun onViewRecycled(holder: DynamicViewHolder) {
        super.onViewRecycled(holder)

        try {
            // The widget is looked up by the holder's current layout position. Any exception from
            // the lookup or from the widget is logged and then ignored.
            val widget = model.get(holder.getLayoutPosition())
            widget?.onViewRecycled(holder)
        } catch (e: Exception) {
            Log.e("onViewRecycled error: ", e.message)
        }
    }

    fun updateWidget(widget: MyDynamicWidget<*>) {
        // Only the displayed list is searched, so a widget hidden by a filter is not notified.
        val position = model.items.indexOf(widget)
        if (position != -1) { // Always check if the widget exists
            this.notifyItemChanged(position)
        }
    }

    override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
        val widget = model.get(position)
        widget.bindDefault(holder)
        widget.bind(holder)
        // Binding runs in a fixed order: the shared defaults, then the widget's own bind, then the
        // drag hookup. touchHelper may still be null at that point.
        widget.bindItemTouchHelper(holder, touchHelper)
    }


    private var customFilter: CustomFilter? = null

    /**
     * A single CustomFilter is reused. Each call points it at the current unfilteredModel, so it
     * always filters the latest full data.
     */
    override fun getFilter(): Filter {
        if (customFilter == null) {
            customFilter = CustomFilter(unfilteredModel, this@MyDynamicWidgetRecyclerAdapter)
            return customFilter!!
        } else {
            customFilter!!.filterList = unfilteredModel
            return customFilter!!
        }
    }

    /**
     * Set only by getSections, so getPositionForSection fails if it is called first.
     */
    private lateinit var sectionPositions: ArrayList<Int>

    /**
     * Sections follow list order, not the alphabet. For example, the searchTexts apple, Ánanas,
     * banana and 7up give sections A, B and # at positions 0, 2 and 3. Á becomes A after
     * stripAccents and is dropped as a duplicate.
     */
    override fun getSections(): Array<Any> {
        val sections: ArrayList<Any> = ArrayList(26)
        sectionPositions = ArrayList(26)

        var pos = 0
        for (widget in model) {
            val name = widget.searchText
            if (name.length > 0) { // prevent exception for empty names
                // first char only
                var section = Character.toUpperCase(name.get(0)).toString()
                if (Character.isDigit(section.get(0))) section = "#"
                section = stripAccents(section)

                if (!sections.contains(section)) {
                    sections.add(section)
                    sectionPositions.add(pos)
                }
            }
            pos++
        }
        return sections.toTypedArray()
    }

    fun stripAccents(str: String): String {
        var str = str
        // NFD splits a letter such as Á into A plus a combining mark, and the regex then removes
        // the mark.
        str = Normalizer.normalize(str, Normalizer.Form.NFD)
        str = "\\p{InCombiningDiacriticalMarks}+".toRegex().replace(str, "")
        return str
    }

    override fun getSectionForPosition(position: Int): Int {
        // we have position for every section so we don't need this
        return 0
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        return sectionPositions.get(sectionIndex)
    }

    override fun onLastViewMoved(oldPosition: Int, newPosition: Int) {
        if (swipeAndDragHelperDelegate != null) {
            swipeAndDragHelperDelegate!!.onLastViewMoved(oldPosition, newPosition)
        }
    }

    override fun onViewMoved(oldPosition: Int, newPosition: Int) {
        // The element is removed first and then inserted at the new index. Moving index 1 to 3 in
        // [a,b,c,d,e] gives [a,c,d,b,e]. The delegate sees the move only after model is already
        // reordered.
        val element: MyDynamicWidget<DynamicViewHolder> = model.get(oldPosition)
        model.removeAt(oldPosition)
        model.add(newPosition, element)
        notifyItemMoved(oldPosition, newPosition)
        if (swipeAndDragHelperDelegate != null) {
            swipeAndDragHelperDelegate!!.onViewMoved(oldPosition, newPosition)
        }
    }

    override fun onViewSwiped(position: Int) {
        if (swipeAndDragHelperDelegate != null) {
            swipeAndDragHelperDelegate!!.onViewSwiped(position)
        }
    }

    var swipeAndDragHelperDelegate: SwipeAndDragHelperDelegate? = null
    var touchHelper: ItemTouchHelper? = null

    fun changePositonOfWidget() {
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread. The
     * constraint is the JSON text built by getFilterString.
     */
    class CustomFilter(internal var filterList: MyDynamicWidgetListModel, internal var adapter: MyDynamicWidgetRecyclerAdapter) : Filter() {
        override fun performFiltering(constraints: CharSequence?): FilterResults {
            val filter = JSONObject(constraints.toString())
            var searchText: String? = null
            var firstLetters: String? = null
            var groups: JSONArray? = null

            var hasFilter = false
            var source = filterList


            // With getFilterString, a null argument removes the key from the JSON, so an omitted
            // criterion is simply absent here.
            if (filter.has("searchText")) {
                searchText = filter.getString("searchText")
            }

            if (filter.has("firstLetters")) {
                firstLetters = filter.getString("firstLetters")
            }

            if (filter.has("groups")) {
                groups = filter.getJSONArray("groups")
            }

            //FILTERING
            val results = Filter.FilterResults()

            //CHECK CONSTRAINT VALIDITY
            if (searchText != null && searchText.length > 0) {

                //CHANGE TO UPPER
                searchText = searchText.uppercase(Locale.getDefault())

                //STORE OUR FILTERED ITEMS
                val filteredItems = MyDynamicWidgetListModel()

                var i = 0
                val len = source.size
                while (i < len) {
                    //CHECK
                    if (source.get(i).searchText.uppercase(Locale.getDefault()).contains(searchText)) {
                        filteredItems.add(source.get(i))
                    }
                    i++
                }

                results.count = filteredItems.size
                results.values = filteredItems
                source = filteredItems
                hasFilter = true
            }


            if (firstLetters != null && firstLetters.length > 0) {
                firstLetters = firstLetters.uppercase(Locale.getDefault())
                val filteredItems = MyDynamicWidgetListModel()
                var i = 0
                val len = source.size
                while (i < len) {
                    if (source.get(i).searchText.uppercase(Locale.getDefault()).startsWith(firstLetters)) {
                        filteredItems.add(source.get(i))
                    }
                    i++
                }
                results.count = filteredItems.size
                results.values = filteredItems
                source = filteredItems
                hasFilter = true
            }


            // An empty or absent groups array skips group filtering.
            if (groups != null && groups.length() > 0) {
                val filteredItems = MyDynamicWidgetListModel()
                for (item in source) {
                    if (item.groups.isNotEmpty()) {
                        var alreadyAdded = false


                        // An item is kept if any of its groups equals any requested group.
                        // alreadyAdded adds it only once, so an item with groups [x,y] and a
                        // filter of [y,x] appears a single time.
                        for (s in item.groups) {
                            var i = 0
                            val len = groups.length()
                            while (i < len) {
                                if (groups.getString(i) == s && !alreadyAdded) {
                                    filteredItems.add(item)
                                    alreadyAdded = true
                                }
                                i++
                            }
                        }
                    }
                }

                results.count = filteredItems.size
                results.values = filteredItems

                hasFilter = true
            }


            //OR WE CAN NOT HAS FILTER SET ALL DATA
            if (!hasFilter) {
                results.count = filterList.size
                results.values = filterList
            }



            return results
        }

        override fun publishResults(constraints: CharSequence, results: FilterResults) {
            // Only model is replaced. The list the filter reads is left unchanged, so the next run
            // starts again from the full data.
            adapter.model = results.values as MyDynamicWidgetListModel

            adapter.notifyDataSetChanged()
        }

        companion object {
            /**
             * A null searchText or firstLetters is left out of the JSON, and a null groups list
             * becomes an empty array.
             */
            fun getFilterString(searchText: String? = null, firstLetters: String? = null, groups: ArrayList<String>? = null): String {
                val filter = JSONObject()
                filter.put("searchText", searchText)
                filter.put("firstLetters", firstLetters)
                filter.put("groups", JSONArray(groups))

                return filter.toString()
            }
        }
    }
}


/**
 * Builds the JSON constraint and starts the filter. The adapter's model changes later, when
 * publishResults runs.
 */
fun MyDynamicWidgetRecyclerAdapter.ETFilter(searchText: String? = null, firstLetters: String? = null, groups: ArrayList<String>? = null) {
    val filterString = MyDynamicWidgetRecyclerAdapter.CustomFilter.getFilterString(searchText, firstLetters, groups)
    filter.filter(filterString)
}
