/*
 * Import completion callback that ignores both arguments and only stops the swipe-refresh spinner.
 */
package cz.jalmevel.cityguide.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ListFragmentFinalImportNewDataClosure(private val lff: ListFragmentFinal) :
    ((Int?, String?) -> Unit) {

    override fun invoke(valueCount: Int?, errorMessage: String?) {
        // Runs on the Main dispatcher so the view changes on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            lff.w.swipeLayout?.isRefreshing = false
        }
    }
}
