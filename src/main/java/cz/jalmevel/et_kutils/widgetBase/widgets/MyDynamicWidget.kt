package cz.jalmevel.et_kutils.widgetBase.widgets

import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.Defaults

/**
 * Basic abstract Widget
 */

abstract class MyDynamicWidget<T : MyDynamicWidget.DynamicViewHolder>(
    val id: Long,
    val idString: String
) {
    open fun createViewHolder(itemView: View) = DynamicViewHolder(itemView)

    /**
     * Bind view to holder view
     */
    abstract fun bind(holder: T)

    open fun bindItemTouchHelper(holder: T, touchHelper: ItemTouchHelper? = null) {}

    /**
     * Each null styling field falls back to its value in Defaults.
     */
    open fun bindDefault(holder: T): Unit = holder.itemView.run {
        val tempAsset =
            AppCompatResources.getColorStateList(context, bgColorRes ?: Defaults.backgroundColor)

        // Only the default colour of the state list is used, so the background does not change
        // with view state.
        setBackgroundColor(tempAsset.defaultColor)

        setPadding(
            paddingLeftPx ?: Defaults.paddingLeft,
            paddingTopPx ?: Defaults.paddingTop,
            paddingRightPx ?: Defaults.paddingTop,
            paddingBottomPx ?: Defaults.paddingBottom
        )

        // The ripple and listener are added only when a listener exists. A null listener changes
        // nothing here.
        onClickListener?.let {
            // View.setForeground exists on plain views only from API 23, so older devices get the
            // listener without the ripple.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val outValue = TypedValue()
                // resolveRefs is true, so resourceId points at the drawable itself.
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                foreground = ContextCompat.getDrawable(context, outValue.resourceId)
            }

            setOnClickListener(it)
        }
    }

    /**
     * Applies the default styling and then binds the widget
     */
    open fun bindView(holder: T) {
        // Defaults go first so that bind() can override the background, padding or click handling
        // set here.
        bindDefault(holder)
        bind(holder)
    }


    /**
     * Here is a place to stop listening items etc.
     */
    open fun onViewRecycled(holder: T) {}

    //---------------------------------------------------------- ATTRIBUTES ----------------------------------------------------------//

    /**
     * This stands for what type of view will be populated
     * @return a class type of view in which's viewHolder will be value populated
     */
    fun getViewHolderClass() = DynamicViewHolder::class.java

    open var weight: Int? = null

    open var searchText: String = ""

    open var isRecyclable: Boolean = true
    val groups = ArrayList<String>()


    //---------------------------------------------------------- VIEW HOLDER TYPES ----------------------------------------------------------//

    open class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // if is in dragging mode
        var isDragAndDrop = false
    }

    @LayoutRes
    open fun getViewLayoutId(): Int {
        // -1 is not a layout, so subclasses must override this before any of the inflate methods
        // are used.
        return -1
    }

    fun isRecycleView() = true

    open var paddingTopPx: Int? = null
    open var paddingRightPx: Int? = null
    open var paddingLeftPx: Int? = null
    open var paddingBottomPx: Int? = null
    open var onClickListener: View.OnClickListener? = null

    var bgColorRes: Int? = null

    // region view holder support
    lateinit var view: View

    /**
     * Method getViewHolder which gets you a viewHolder for a recycler view (makes usage of local view - e.g. R.layout.widget_image !!!)
     * @param parent which is this view byt default
     * @return ViewHolder object
     */
    open fun getViewHolder(parent: ViewGroup?): DynamicViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent only
        // supplies layout params.
        val view: View = LayoutInflater.from(parent?.context)
            .inflate(getViewLayoutId(), parent, false)
        return createViewHolder(view)
    }

    /**
     * Method getViewHolder which gets you a viewHolder of parent ViewGroup (No NEED TO SPECIFY R.layout.widget_image!!!)
     * @param parent data need to contain view to which is this widget included
     * @return ViewHolder object
     */
    open fun getViewHolderForView(parent: ViewGroup?): DynamicViewHolder {
        // With a non-null root the inflater attaches the layout and returns the root. The holder
        // then wraps parent, not the inflated layout.
        val view: View = LayoutInflater
            .from(parent?.context)
            .inflate(getViewLayoutId(), parent)
        return createViewHolder(view)
    }

    /**
     * Method inflate which inflates the view of this widget
     * @param inflater usually LayoutInflater
     * @return View object
     */
    open fun inflate(inflater: LayoutInflater): View {
        // Without a root, layout params declared on the XML root element are not applied.
        view = inflater.inflate(getViewLayoutId(), null as ViewGroup?)
        return view
    }

    open fun onRemove() {}

    fun getClassName(): String {
        // Gives the runtime subclass name, not MyDynamicWidget.
        return this::class.java.name
    }

    // endregion

}
