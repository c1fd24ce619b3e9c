/*
 * Every item is created through add, which gives it the next free id and stores its click action
 * under that id. The creators differ only in icon and show-as-action flags. A later onItemClicked
 * looks the selected id up in the same map.
 */
package cz.jalmevel.et_kutils

import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes

/**
 * Polozky menu jedne obrazovky: pri vytvoreni si item ulozi k svemu id funkci,
 * kterou [onItemClicked] (volat v onOptionsItemSelected) zavola. Nastupce [MenuUtils].
 */
class EtMenu {

    /**
     * Maps item id to its click action; the size of the map also gives the next id.
     */
    private val map = mutableMapOf<Int, () -> Unit>()

    private fun add(menu: Menu, title: String, onClick: () -> Unit): MenuItem {
        // Ids count up from 1 with the map size, so the third item gets 3. Entries are never
        // removed, so the ids stay unique.
        val id = map.size + 1
        map[id] = onClick
        return menu.add(0, id, 0, title)
    }

    fun createMenuItem(menu: Menu, title: String, drawable: Drawable, onClick: () -> Unit, customLayout: View? = null): MenuItem =
        add(menu, title, onClick).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            icon = drawable
            customLayout?.let { actionView = it }
        }

    fun createMenuItem(menu: Menu, title: String, @DrawableRes drawable: Int, onClick: () -> Unit, customLayout: View? = null): MenuItem =
        add(menu, title, onClick).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            setIcon(drawable)
            customLayout?.let { actionView = it }
        }

    fun createCapitalTextMenuItem(menu: Menu, title: String, onClick: () -> Unit): MenuItem =
        add(menu, title.uppercase(), onClick).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT or MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

    fun onItemClicked(itemId: Int): Boolean {
        // Returns false for ids this EtMenu did not create, so the caller can handle them itself.
        return map[itemId]?.let { it.invoke(); true } ?: false
    }
}
