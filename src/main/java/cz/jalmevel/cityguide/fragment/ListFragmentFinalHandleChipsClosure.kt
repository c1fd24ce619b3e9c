/*
 * Keeps the list's filter chips and badge in step with the observed filter preferences. An empty
 * or null selection drops the chips widget from the model. Otherwise the widget is created once,
 * stored on the fragment, refilled and placed at the top of the list.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.visible

internal class ListFragmentFinalHandleChipsClosure(private val outer: ListFragmentFinal) : Observer<FilterPrefs> {

    override fun onChanged(prefs: FilterPrefs) {

        val lff = outer

        if (prefs.selected.isNullOrEmpty()) {
            lff.model.remove(lff.chipsWidget)
        } else {
            // create the chips widget lazily on first selection
            val chipsWidget = lff.chipsWidget ?: W.chipsWidget(ArrayList()).also {
                it.delegate = lff
                it.onClick = View.OnClickListener {
                    lff.showFilterDialog()
                }
                lff.chipsWidget = it
            }

            if (prefs.selected.isNotEmpty()) {
                lff.chipsWidget?.replaceChips(prefs.getStringsForChips())
            }

            // Added at index 0 only when missing, so repeated updates never duplicate the row; the
            // diff and scroll then bring the new top row into view.
            if (!lff.model.contains(chipsWidget)) {
                lff.model.add(0, lff.chipsWidget!!)

                lff.w.adapter?.updateDataUsingDiff(lff.model)

                lff.w.recyclerView?.scrollToPosition(0)
            }
        }

        val newOptionsPredicatesCnt = prefs.newOptionsPredicates.size

        // Shows the count of new option predicates, for example 3 shows "3", while 0 hides the
        // badge.
        lff.badgeMenuItem?.actionView?.findViewById<TextView>(R.id.badgeTextView)?.apply {
            text = newOptionsPredicatesCnt.toString() + ""
            visible(newOptionsPredicatesCnt > 0)
        }
    }
}
