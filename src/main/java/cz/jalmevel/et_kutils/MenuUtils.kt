/*
 * Keeps one shared registry from item id to click callback, so items built in onCreateOptionsMenu
 * can be dispatched later from onOptionsItemSelected through onItemClicked. Each create method
 * takes the next id from the registry size, adds the item to the given Menu under that id and
 * stores a callback with the same key. onItemClicked then looks the id up and runs the callback.
 * Items not created through this object have unknown ids, so their clicks return false.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SearchView

@Deprecated(message = "Pouzivej EtMenu")
object MenuUtils {

    /**
     * All menus share this map. Entries are only ever added, never removed, so ids keep growing
     * across calls: the first item gets 0, then 1, 2 and so on.
     */
    private val map = mutableMapOf<Int, () -> Unit>()

    /**
     * Vytvori item v menu. Pri vytvoreni item bere id a ulozi k nemu funkci. Takze pri onCreateOptionMenu vytvorit vsechny itemy a v onOptionItemSelected zavolat [onItemClicked].
     */
    fun createMenuItem(menu: Menu, title: String, icon: Int, onClick: () -> Unit, group: Int = 0, showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM, actionView: View? = null): MenuItem {
        // The id is read before the entry is stored, so it always equals the new key and the menu
        // item id matches its map entry.
        val id = map.size
        map[id] = onClick
        val item = menu.add(group, id, 0, title)
        item.setShowAsAction(showAs)
        item.setIcon(icon)
        item.actionView = actionView
        return item
    }

    /**
     * Vytvori item v menu. Pri vytvoreni item bere id a ulozi k nemu funkci. Takze pri onCreateOptionMenu vytvorit vsechny itemy a v onOptionItemSelected zavolat [onItemClicked].
     */
    fun createMenuItemWithPopup(menu: Menu, title: String, icon: Int, popupFunction: (View?) -> Unit, group: Int = 0, showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM, actionView: View? = null, activity: Activity?): MenuItem {
        val id = map.size
        val item = menu.add(group, id, 0, title)
        item.setShowAsAction(showAs)
        item.setIcon(icon)
        item.actionView = actionView
        // The callback looks up the item's on-screen view by its id when the click happens. If the
        // activity is null or no such view exists, popupFunction is not called, but onItemClicked
        // still returns true.
        map[id] = {
            val view = activity?.findViewById<View?>(id)
            view?.let { popupFunction.invoke(it) }
        }
        return item
    }

    fun createTextMenuItem(menu: Menu, title: String, onClick: () -> Unit): MenuItem {
        val id = map.size
        map[id] = onClick
        val item = menu.add(0, id, 0, title)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT or MenuItem.SHOW_AS_ACTION_ALWAYS)
        return item
    }

    fun createCapitalTextMenuItem(menu: Menu, title: String, onClick: () -> Unit): MenuItem {
        val id = map.size
        map[id] = onClick
        // toUpperCase uses the default locale.
        val item = menu.add(0, id, 0, title.toUpperCase())
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT or MenuItem.SHOW_AS_ACTION_ALWAYS)
        return item
    }

    fun createSearchMenuItem(menu: Menu, context: Context, title: String, icon: Int, filteFunction: (String) -> Unit, group: Int = 0, showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM): MenuItem {
        val searchView = SearchView(context).apply {
            // Framework view ids are looked up by name and tinted white. The non-null casts need
            // these views to exist inside the SearchView.
            val searchTextView = findViewById<View>(context.resources.getIdentifier("android:id/search_src_text", null, null)) as EditText
            searchTextView.setTextColor(Color.WHITE)
            searchTextView.setHintTextColor(Color.WHITE)


            val closeButton = findViewById<View>(context.resources.getIdentifier("android:id/search_close_btn", null, null)) as ImageView
            closeButton.setColorFilter(Color.WHITE)

            val searchButton = findViewById<View>(context.resources.getIdentifier("android:id/search_button", null, null)) as ImageView
            searchButton.setColorFilter(Color.WHITE)

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Both callbacks return false, which leaves the SearchView's default handling in
                // place. Only non-null text changes reach filteFunction.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    newText?.let { filteFunction(it) }
                    return false
                }
            })
        }

        val id = map.size
        // A no-op callback still registers the id, so onItemClicked returns true for the search
        // item.
        map[id] = {}
        val item = menu.add(group, id, 0, title)
        item.setShowAsAction(showAs)
        item.setIcon(icon)
        item.actionView = searchView
        return item
    }

    /**
     * Zavolat v onOptionItemSelected
     */
    fun onItemClicked(itemId: Int): Boolean {
        // Runs the registered callback and returns true. Unknown ids return false, so the caller
        // can fall back to its default handling.
        return map[itemId]?.let { item ->
            item.invoke()
            true
        } ?: false
    }
}
