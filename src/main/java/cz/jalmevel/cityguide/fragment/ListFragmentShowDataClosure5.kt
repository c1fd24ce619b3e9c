/*
 * Keeps the list's filter chips and filter badge in step with each FilterPrefs emission. A
 * non-empty selection puts a chips widget at the top of the shared model, and an empty or null one
 * removes it. The badge then shows how many new option predicates there are.
 */
package cz.jalmevel.cityguide.fragment

import android.widget.TextView
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.visible

internal class ListFragmentShowDataClosure5(internal val fragment: ListFragment) : Observer<FilterPrefs> {
    override fun onChanged(prefs: FilterPrefs) {
        val selected = prefs.selected
        if(selected.isNullOrEmpty()) {
            fragment.model.remove(fragment.chipsWidget)
        } else {
            // The chips widget is created only once and then reused. The fragment receives its
            // delegate callbacks, and clicks go to a lambda that holds this observer.
            if(fragment.chipsWidget == null) {
                fragment.chipsWidget = W.chipsWidget(ArrayList<String>())
                fragment.chipsWidget!!.delegate = fragment
                fragment.chipsWidget!!.onClick = ListFragmentShowDataSpecialInlinedApplyLambda5x1(this)
            }
            if(selected.isNotEmpty()) {
                fragment.chipsWidget?.replaceChips(prefs.getStringsForChips())
            }
            // The widget is inserted at index 0 only when it is absent. Later emissions just
            // replace the chips in place, and the diff update and scroll to the top run only on
            // that insertion.
            if(fragment.model.contains(fragment.chipsWidget!!).not()) {
                fragment.model.add(0, fragment.chipsWidget!!)
                fragment.w.adapter?.updateDataUsingDiff(fragment.model)
                fragment.w.recyclerView?.scrollToPosition(0)
            }
        }

//        notify filter icon
        val badgeCount = prefs.newOptionsPredicates.size
        fragment.badgeMenuItem?.actionView?.findViewById<TextView>(R.id.badgeTextView)?.apply {
            // With three new predicates the badge reads "3". With none it is hidden.
            text = badgeCount.toString()
            visible(badgeCount > 0)
        }
    }
}
