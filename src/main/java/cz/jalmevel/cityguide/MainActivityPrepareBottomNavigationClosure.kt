/*
 * Rebuilds the bottom navigation each time the section list changes. It sets the colors, then adds
 * one menu item and fragment per section that has an icon URL and yields a fragment, then installs
 * the selection listener. The menu and the activity's fragments list are cleared together, which
 * keeps list positions and item ids aligned.
 */
package cz.jalmevel.cityguide

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu

import androidx.lifecycle.Observer

import com.google.android.material.bottomnavigation.BottomNavigationView

import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

class MainActivityPrepareBottomNavigationClosure(private val activity: MainActivity): Observer<List<SectionBrief>> {
    override fun onChanged(sections: List<SectionBrief>) {
        // Unchecked items use navigationBarNonSelected and checked ones use navigationBarSelected;
        // the same list tints both icons and labels.
        val colorStateList = ColorStateList(
                arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(
                        appContext.getETColor(R.color.navigationBarNonSelected),
                        appContext.getETColor(R.color.navigationBarSelected)
                )
        )
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                .itemIconTintList = colorStateList
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                .itemTextColor = colorStateList
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                .setItemBackgroundResource(R.color.navigationBarBackground)
        activity.fragments.clear()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.clear()
        sections.forEachIndexed { index, section ->
            if (section.iconUrl != null) {
                val handler = SchemeHandler.getSectionFragment(
                        swc = section
                )
                handler?.also {
                    val argBundle = Bundle()
                    argBundle.putBoolean(TOOLBAR_DONT_SHOW_BACK, true)
                    handler.arguments = argBundle
                    activity.fragments.add(it)
                    // The item id is the list size after adding, so the first tab gets id 1 and
                    // maps to fragments[0].
                    val item = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.add(
                            Menu.NONE, activity.fragments.size, Menu.NONE, section.title
                    )
                    item.icon = activity.stateListTab(section.iconUrl!!)
                }
            }
        }
        // Id 3 opens fragments[2]. An id past the end of the list returns false, so the item is
        // not shown as selected.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener { item ->
            if (activity.fragments.size > item.itemId - 1) {
                activity.navigator.navigateToTabFragment(activity.fragments[item.itemId - 1])
                true
            } else { false }
        }
    }
}
