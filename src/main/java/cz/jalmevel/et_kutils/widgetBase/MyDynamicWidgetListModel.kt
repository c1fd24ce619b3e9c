/*
 * Wraps an ordered, mutable list of dynamic widgets for lookup, insertion and removal, and
 * iterates over that same list. Removing by index or by widget and clearing call onRemove on each
 * removed widget, while adding and predicate removal do not.
 */
package cz.jalmevel.et_kutils.widgetBase

import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class MyDynamicWidgetListModel(val items: MutableList<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> = mutableListOf()) : Iterable<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {

    fun removeAll(predicate: (MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) -> Boolean) {
        items.removeAll(predicate)
    }

    fun size() = items.size
    val size: Int get() = items.size

    fun add(item: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) {
        items.add(item)
    }

    fun addAll(items: List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>) {
        this.items.addAll(items)
    }

    fun addModel(newModel: MyDynamicWidgetListModel) {
        items.addAll(newModel)
    }

    fun addNotNull(item: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>?) {
        item?.apply { items.add(this) }
    }

    fun add(index: Int, item: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) {
        items.add(index, item)
    }

    /**
     * Returns the removed widget; an out-of-range index throws.
     */
    fun remove(index: Int) = items.removeAt(index).apply { this?.onRemove() }
    fun removeAt(index: Int) = remove(index)

    /**
     * Returns whether the widget was found, but calls onRemove on any non-null widget either way.
     */
    fun remove(widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>?) = items.remove(widget).apply { widget?.onRemove() }
    fun indexOf(widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) = items.indexOf(widget)

    operator fun get(index: Int) = items[index]
    /**
     * Returns the first matching widget, or null if none matches.
     */
    fun getById(id: Long) = items.firstOrNull {
        it.id == id
    }

    fun getByStringId(idStr: String) = items.firstOrNull {
        it.idString == idStr
    }

    fun getId(index: Int) = get(index).id

    /**
     * Null when the widget is absent; otherwise the id at its first position.
     */
    fun getIdOf(widget: MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>) = if (items.indexOf(widget) < 0) null else getId(items.indexOf(widget))
    fun clear() {
        // Widgets are notified before the list is emptied.
        items.forEach {
            it.onRemove()
        }
        items.clear()
    }

    override fun iterator(): Iterator<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
        return items.iterator()
    }
}
