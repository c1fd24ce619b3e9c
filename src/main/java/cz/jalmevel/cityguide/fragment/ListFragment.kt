/*
 * Shows one section's items as a list and builds its search, filter, sort and from-to controls
 * from the section's control list. showData runs only while the widget model is empty. It posts
 * the section guid, sort type and from-to flag to the shared view model, and registers the filter
 * observers. It puts the search widget at the top of the model, then observes the filtered data
 * built from the collected control types. Toolbar items open the map with the filtered items or
 * open the filter dialog, and closing a chip removes that value from the filter preferences.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.ControlFull
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.viewModel.ignoreHiddenAndPassed
import cz.jalmevel.cityguide.widget.ChipsWidget
import cz.jalmevel.cityguide.widget.IChipsDelegate
import cz.jalmevel.cityguide.widget.SearchWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements IChipsDelegate so that closing a chip updates both the chips widget and the view
 * model's filter preferences.
 */
class ListFragment : SectionWidgetFragment(), IChipsDelegate {

    /**
     * Set only when the section has a FILTER control, so it stays null for sections without one.
     */
    var badgeMenuItem: MenuItem? = null
    /**
     * Widgets shown in the list; once it holds anything, showData returns early and the controls
     * are not built again.
     */
    val model = MyDynamicWidgetListModel()
    internal var chipsWidget:ChipsWidget? = null
    /**
     * Kept so that repeated showData calls reuse the search widget instead of inserting a second
     * one at index 0.
     */
    private var searchWidget:SearchWidget? = null
    var sectionGuid: Long? = null

    /**
     * The bottom navigation is enabled only when the host is MainActivity; any other activity is
     * skipped.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.handleBottomNavigation(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bar = view.findViewById<ProgressBar>(R.id.progressBar)
        // Tints the loading spinner with the section colour; a bar without an indeterminate
        // drawable is left as is.
        bar.indeterminateDrawable?.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)

    }

    /**
     * Example: for a list ["Park","Zoo"], closing "Park" leaves ["Zoo"] and posts prefs without
     * "park". If the list is already null or empty, the chips widget itself is removed from the
     * model.
     */
    override fun beforeChipsClosed(text: String, widg: ChipsWidget) {
        if(widg.list.isNullOrEmpty()){
            model.remove(chipsWidget)
        } else {
            widg.list?.remove(text)
        }

        // The chip text is lowercased only for the preferences; if no prefs value is set yet, null
        // is posted.
        viewModel.filterPrefs.postValue(viewModel.filterPrefs.value?.removeAndCloneFromChip(text.toLowerCase()))


    }

    override fun showData() {
        if (model.size() > 0) return

        w.showLoading()
        // Sections with icon 102 store the release date of the newest message
        if (section.iconId == 102) {
            GlobalScope.launch(Dispatchers.Default){
                val lastMessageReleaseDate  = App.database.itemDao().getLastMessageReleaseDate()
                CityguidePrefs.saveLastMessageReleaseDate(lastMessageReleaseDate)
            }
        }

        val guid = section.guid

        viewModel.sectionGuid.postValue(guid)

        // Collects the control types that are passed to filteredSecEag at the end.
        val controlTypes = mutableSetOf<ControlType>()
        val hasSwipeToDelete = section.controls.any {
            it.type == ControlType.SWIPE_TO_DELETE.value
        }

        if (hasSwipeToDelete) {
            setupSwipeToHide()
        }

        val hasFilter = section.controls.any {
            it.type == ControlType.FILTER.value
        }

        val hasSearch = section.controls.any {
            it.type == ControlType.SEARCH.value
        }

        val hasFromTo = section.controls.any {
            it.type == ControlType.FROM_TO_FILTER.value
        }

        // Posted even when false, so a flag left from an earlier section is overwritten.
        viewModel.filterFromTo.postValue(hasFromTo)


        // Posts the type of the option with the lowest sortIndex. With no SORT control it posts 0;
        // a SORT control with no options posts null.
        section.controls.firstOrNull { it.type == ControlType.SORT.value }?.also { conF ->
            viewModel.sortType.postValue(conF.options.sortedBy { it.sortIndex }.firstOrNull()?.type)
        } ?: viewModel.sortType.postValue(0)


        if (hasFilter) {

            viewModel.filterPrefs.observe(this,
                ListFragmentShowDataClosure5(this)
            )


            // On each emission this recomputes the filter options and replaces filterPrefs with
            // the values saved for this guid.
            viewModel.sectionsEager.ignoreHiddenAndPassed().observe(this) { sectionPojos ->

                val items = sectionPojos.firstOrNull()?.items ?: emptyList()
                // values of the type-12 attributes used by the items of the section
                val usedTypeIds = items.map { it.attributes }.flatten().filter { it.type == AttributeType.TAG.value }.map { it.value }.toSet()
                val showUnused = !c.showOnlyUsedFilterOptions

                val control = section.controls
                    .firstOrNull { it.type == ControlType.FILTER.value }

                // An option is kept if unused options are shown or its value is in the used set.
                // Without a FILTER control the list is empty.
                val filterOptions = control?.options?.filter { o -> showUnused || usedTypeIds.contains(o.value) }?.sortedWith(ListFragmentShowDataSpecialInlinedSortedByClosure6x1<Option>()) ?: emptyList()

                viewModel.filterOptions.postValue(filterOptions)
                viewModel.filterPrefs.postValue(FilterPrefs.loadFromSharedPrefs(guid,filterOptions))
            }

            controlTypes.add(ControlType.FILTER)
        }


        if (hasFromTo) {
            controlTypes.add(ControlType.FROM_TO_FILTER)
        }

        if (hasSearch) {
            if(searchWidget == null) {
                searchWidget = W.searchWidget({
                    viewModel.searchText.value = it
                },sectionColor)
                model.add(0,searchWidget!!)
            }
            // Clears the search text on every showData.
            viewModel.searchText.postValue("")
            controlTypes.add(ControlType.SEARCH)
        }

        (activity as? AppCompatActivity)?.supportActionBar?.title = sectionTitle
        // No observer is attached if filteredSecEag returns null.
        viewModel.filteredSecEag(controlTypes)?.observe(this,ListFragmentShowDataClosure8(this,guid,hasSearch))

    }

    private fun switchToMap() {

        // Joins the items of every filtered section into one list; with no filtered value the map
        // gets an empty list.
        val list = ArrayList<ItemFull>()
        viewModel.filteredStaff?.value?.forEach { list.addAll(it.items) }
        navigator?.navigateToSectionMapFragment(list, null, sectionTitle, sectionColor)
    }


    internal fun showEditDialog() {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog_registration_or_generator_chooser")
        // An open dialog with this tag stops a second one from being shown.
        if (prev != null) {
            return
        }

        val dialog = FilterDialogFragment.newInstance(sectionColor ,section.guid)

        val mWindowManagerLayoutParams = WindowManager.LayoutParams()
        dialog.dialog?.window?.let{ win ->
            mWindowManagerLayoutParams.copyFrom(win.attributes)
            // The dialog is 60% of the screen width; for example, 1080 px gives 648 px.
            mWindowManagerLayoutParams.width = (resources.displayMetrics.widthPixels * 0.6).toInt()
            mWindowManagerLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        dialog.dialog?.window?.attributes = mWindowManagerLayoutParams
        dialog.show(transaction, "dialog_registration_or_generator_chooser")
    }


    /**
     * Adds the map item only for a MAP_SWITCH control and the badged filter item only for a FILTER
     * control; only the first match of each is used.
     */
    override fun handleControlsToolbar(controls: List<ControlFull>) {
        super.handleControlsToolbar(controls)
        controls.firstOrNull { it.type == ControlType.MAP_SWITCH.value }?.let { control ->
            createMenuItem("Mapa", Icon("assets://map", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable){ switchToMap() }
        }
        controls.firstOrNull { it.type == ControlType.FILTER.value }?.let { control ->
            badgeMenuItem = createBadgedMenuItem("Filtr",
                Icon("assets://filter", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable
            ){ showEditDialog() }
        }
    }


    companion object {

        /**
         * The section goes into the arguments bundle, which the framework restores when the
         * fragment is recreated.
         */
        fun newInstance(section: SectionBrief): ListFragment {
            val fragment = ListFragment()
            val arguments = Bundle()
            arguments.putSerializable("BUNDLE_KEY_SECTION", section)

            fragment.arguments = arguments
            return fragment
        }
    }
}
