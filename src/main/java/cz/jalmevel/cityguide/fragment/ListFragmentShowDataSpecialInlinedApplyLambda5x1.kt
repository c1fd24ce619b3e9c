/*
 * Click listener that opens the filter dialog of the observer's fragment.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

internal class ListFragmentShowDataSpecialInlinedApplyLambda5x1(private val observer: ListFragmentShowDataClosure5) : View.OnClickListener{

    override fun onClick(v: View) {
        observer.fragment.showEditDialog()
    }
}
