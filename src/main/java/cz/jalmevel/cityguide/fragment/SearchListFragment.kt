/*
 * Shows a search field above a live list of results. The field is created only on the first
 * showData call, inserted at position 0, and writes each text change into viewModel.searchText.
 * Each emission of mediatorLiveData then replaces all other items with newly resolved ones and
 * pushes the model to the adapter through a diff.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Handler
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.widget.SearchWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class SearchListFragment : ListFragmentSimple() {

    companion object {
        fun newInstance() = SearchListFragment()
    }

    override var sectionTitle: String = "Vyhledávání"

    private val model = MyDynamicWidgetListModel()

    private var searchWidget : SearchWidget? = null

    override fun showData() {
        if (searchWidget == null) {
            searchWidget = W.searchWidget(onTextChanged = { viewModel.searchText.value = it }, cursorColor = sectionColor)

            model.add(0, searchWidget!!)
            w.adapter?.updateDataUsingDiff(model)

            // focus the search field shortly after it is shown
            Handler().postDelayed({
                searchWidget?.simulateClick()
            }, 200)
        }

        viewModel.mediatorLiveData.observe(this, Observer { items ->
            model.removeAll { it !is SearchWidget }

            model.addAll(
                ListItemResolver.Companion.resolve(
                    items,
                    navigator,
                    activity
                )
            )

            w.adapter?.updateDataUsingDiff(model)
        })
    }
}
