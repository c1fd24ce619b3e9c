/*
 * Builds a list screen for one section: showData first lets handleControls read the section's
 * controls, which creates the optional search and header-picker widgets and seeds the
 * SectionViewModel (sort type, search text, from-to flag). It then places those widgets at the top
 * of the widget model and observes the filtered section data. Each emission rebuilds the rows from
 * the section's own items and its child sections, with items of HEADER-type children nested under
 * them. Toolbar controls add map, filter and sort menu items. Chips and the filter dialog change
 * the view model's filterPrefs, while swipe-to-delete and the undo snackbar act on adapter rows.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.snackbar.Snackbar
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.ControlFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.utils.CityguidePrefsCache
import cz.jalmevel.cityguide.viewModel.SectionViewModel
import cz.jalmevel.cityguide.widget.BusinessCardWidget
import cz.jalmevel.cityguide.widget.ChipsWidget
import cz.jalmevel.cityguide.widget.IChipsDelegate
import cz.jalmevel.cityguide.widget.ListItemWidgetHeader
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.cityguide.widget.SearchWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import java.util.Locale

open class ListFragmentFinal : SectionWidgetFragment(), IChipsDelegate {
    /**
     * If the widget's list is null or empty, the whole chips widget leaves the model; otherwise
     * only the closed text is removed. In both cases the filter prefs are replaced by a clone
     * without that text, lowercased in the default locale, and posted asynchronously.
     */
    override fun beforeChipsClosed(text: String, widg: ChipsWidget) {
        val chipList = widg.list
        if (chipList.isNullOrEmpty()) {
            model.remove(chipsWidget)
        } else {
            chipList.remove(text)
        }
        sectionViewModel.filterPrefs.postValue(sectionViewModel.filterPrefs.value?.removeAndCloneFromChip(text.lowercase(
            Locale.getDefault())))
    }

    /**
     * Created lazily on first use and scoped to this fragment through ViewModelProviders.of(this).
     */
    internal val sectionViewModel by lazy {
        ViewModelProviders.of(this).get(SectionViewModel::class.java)
    }
    /**
     * Holds both the fixed top widgets and the resolved rows; showData's early return depends on
     * its size.
     */
    internal val model = MyDynamicWidgetListModel()
    /**
     * Added first to the model by showData when non-null; beforeChipsClosed removes it once its
     * list is empty.
     */
    internal var chipsWidget: ChipsWidget? = null
    private var searchWidget: SearchWidget? = null
    internal var headerSelectorWidget: TextPickerWidget<String, String>? = null
    internal var badgeMenuItem: MenuItem? = null

    override fun showData() {
        // A non-empty model means the screen is already built, so a repeat call neither re-adds
        // widgets nor attaches a second observer.
        if(model.size>0) return
        w.showLoading()
        sectionViewModel.sectionGuid.postValue(section!!.guid)
        // Must run before the model is filled, because it creates the search and header-picker
        // widgets that the next lines add.
        handleControls(section!!.controls)
        model.clear()
        chipsWidget?.let { model.add(it) }
        searchWidget?.let {
            model.add(it)
            val separatorWidget = W.separatorWidget()
            separatorWidget.marginLeftPx = 0
            separatorWidget.marginRightPx = 0
            model.add(separatorWidget)
        }
        headerSelectorWidget?.let { model.add(it) }
        // Control types unknown to fromInt map to null and are dropped; toSet removes duplicates.
        val requiredFlags = section!!.controls.mapNotNull {
            ControlType.fromInt(it.type)
        }.toSet()
        val data = sectionViewModel.filteredSecEag(requiredFlags)
        // If filteredSecEag returns null, no observer is attached and only the top widgets are in
        // the model.
        data?.observe(this, Observer { sfList ->
            if(sfList==null) return@Observer
            w.showLoading()
            // Local helper giving the sections whose sectionSection equals the receiver's guid, or
            // an empty list when the input is null.
            fun SectionFull.children(sections: List<SectionFull>?) = sections?.let { list ->
                list.filter {
                    this.guid == it.sectionSection
                }
            } ?: listOf<SectionFull>()
            val listItems:MutableList<ListItem> = mutableListOf()
            // The emitted entry matching this fragment's section guid; its own items come first in
            // listItems.
            val originalSection = sfList.firstOrNull { section!!.guid == it.guid }
            originalSection?.run {
                items.forEach {
                    listItems += ListItem(it, originalSection)
                }
            }
            val children = sfList.filter { section!!.guid == it.sectionSection }
            headerSelectorWidget?.run {
                // Filled only while texts is empty, so only on the first emission. The "" key
                // comes first, then one entry per HEADER child, keyed by its guid and labelled
                // with its title or "?". Headers with guids 5 and 9 give keys "", "5" and "9";
                // choosing "9" sets limitedSectionGuids to [9].
                if(texts.isNullOrEmpty()) {
                    val mapOf = mapOf(*listOf("" to "Vše").plus(children.filter {
                        it.type == SectionType.HEADER.value
                    }.map {
                        val key = it.guid
                        val value = it.title ?: "?"
                        key.toString() to value
                    }).toTypedArray())
                    texts = mapOf
                    selectedItem = ""
                    w.adapter?.updateWidget(this)
                }
            }
            // A non-HEADER child gets a null nested list. A HEADER child gets its own child
            // sections followed by its items.
            children.forEach { section ->
                val listOfSectionItemsOrNull: MutableList<ListItem>? = if(section.type != SectionType.HEADER.value) null else mutableListOf<ListItem>().also { listOfSectionItems ->
                    val children2 = section.children(sfList)
                    children2.forEach {
                        // This tests the fragment's own section, not the child. When it is HEADER,
                        // nested sections are skipped, or an exception is thrown in dev or debug
                        // builds.
                        if (this.section!!.type != SectionType.HEADER.value) {
                            listOfSectionItems += ListItem(it, null, section)
                        } else if (DevPrefs.isDevOrDebug()) {
                            throw IllegalStateException("SectionType.HEADER cannot nest another SectionType.HEADER")
                        }
                    }
                    section.items.forEach{
                        listOfSectionItems += ListItem(it, section)
                    }
                }
                listItems += ListItem(section, listOfSectionItemsOrNull, originalSection)
            }
            // Runs on every emission before the spacer and the newly resolved rows are appended.
            model.removeAll(ListFragmentFinalShowDataClosure2x3x1)
            val spaceWidget = SpaceWidget()
            spaceWidget.heightPx = 8.dp
            model.add(spaceWidget)
            model.addAll(ListItemResolver.resolve(listItems, navigator, activity))
            // Only these three row types count as results; with none, a single text widget with
            // the empty-list message is appended.
            val count = model.count { it is ListItemWidgetHeader || it is ListItemWidgetV2 || it is BusinessCardWidget }
            if (count < 1) model.add(W.baseTextWidget("Nenalezeny žádné položky."))

            // Diff-based update, then a jump back to the first position, since filtering can
            // change the whole list.
            w.adapter?.updateDataUsingDiff(model)
            w.recyclerView?.scrollToPosition(0)
            w.hideLoading()

        })
    }

    override fun handleControlsToolbar(controls: List<ControlFull>) {
        super.handleControlsToolbar(controls)
        // firstOrNull means duplicate controls of one type still give only one menu item.
        controls.firstOrNull { it.type == ControlType.MAP_SWITCH.value }?.let {
            createMenuItem("Mapa", Icon("assets://mapa", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) { switchToMap() }
        }
        controls.firstOrNull { it.type == ControlType.FILTER.value }?.let {
            badgeMenuItem = createBadgedMenuItem("Filtr", Icon("assets://filter", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) { showFilterDialog() }
        }
        controls.firstOrNull { it.type == ControlType.SORT.value }?.also {
            // The menu only appears with two or more options; a single option is applied directly
            // by handleSort.
            if(it.options.size > 1)
                createBadgedMenuItem("Řazení", Icon("assets://hodiny", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable, ListFragmentFinalHandleControlsToolbarInlinedLetLambda3(it, this))
        }
    }

    /**
     * Each control type is handled at most once, in this fixed order.
     */
    private fun handleControls(controls: List<ControlFull>) {
        controls.firstOrNull { it.type == ControlType.UPDATE.value }?.let {
            prepareUpdate(it)
        }
        controls.firstOrNull { it.type == ControlType.FILTER.value }?.let {
            prepareFilter(it)
        }
        controls.firstOrNull { it.type == ControlType.BUBBLE_COUNT.value }?.let {
            handleUnreadBubble()
        }
        controls.firstOrNull { it.type == ControlType.SEARCH.value }?.let {
            showSearch()
        }
        controls.firstOrNull { it.type == ControlType.SWIPE_TO_DELETE.value }?.let {
            setupSwipeToDelete()
        }
        controls.firstOrNull { it.type == ControlType.FROM_TO_FILTER.value }?.let {
            showFilterFromTo()
        }
        controls.firstOrNull { it.type == ControlType.SORT.value }?.let {
            handleSort(it)
        }
        controls.firstOrNull { it.type == ControlType.HEADER_SELECT.value }?.let {
            handleHeaderSelect()
        }
    }

    private fun handleUnreadBubble() {
        CityguidePrefsCache.setSectionReadNow(section!!.guid)
    }

    private fun handleHeaderSelect() {
        // Created only once; a non-numeric selected key yields an empty list rather than null.
        if(headerSelectorWidget == null) headerSelectorWidget = TextPickerWidget<String, String>().apply {
            title = "Zobrazeno"
            paddingTopPx = 32.dp
            paddingLeftPx = 16.dp
            paddingRightPx = 16.dp
            paddingBottomPx = 0.dp
            // a blank key shows all sections, otherwise only the chosen header's guid
            onSelected = {
                sectionViewModel.limitedSectionGuids.value = if (it.isBlank()) null else mutableListOf<Long>().apply { it.toLongOrNull()?.let { guid -> add(guid) } }
            }
        }
    }

    private fun showSearch() {
        // Guarded so the widget and the initial empty search text are set up only once.
        if(searchWidget == null) {
            searchWidget = W.searchWidget ({
                sectionViewModel.searchText.value = it
            }, this@ListFragmentFinal.sectionColor)
            sectionViewModel.searchText.postValue("")
        }
    }

    private fun showFilterFromTo() {
        sectionViewModel.filterFromTo.postValue(true)
    }

    private fun handleSort(sortControl: ControlFull) {
        // The first option becomes the initial sort type; without options, sortType is left
        // untouched.
        sortControl.options.firstOrNull()?.type?.let {
            sectionViewModel.sortType.postValue(it)
        }
    }

    private fun handleChips() {
        // The observer is tied to the fragment's lifecycle and is removed when it is destroyed.
        sectionViewModel.filterPrefs.observe(this, ListFragmentFinalHandleChipsClosure(this))
    }

    private fun prepareUpdate(updateControl: ControlFull) {
        // Only with a non-null url: pull-to-refresh is wired and an import starts at once.
        updateControl.url?.run {
            w.swipeToRefresh(ListFragmentFinalPrepareUpdateInlinedLetLambda1(this, this@ListFragmentFinal))
            importNewData(this)
        }
    }

    fun importNewData(url: String) {
        // The refresh indicator is turned on before importing; activity!! throws if the fragment
        // is detached.
        w.swipeLayout?.isRefreshing = true
        CityguidePreparatorRepository().importCustomUrl(url, activity!!,
            ListFragmentFinalImportNewDataClosure(this@ListFragmentFinal), ListFragmentFinalImportNewDataClosure2)
    }

    private fun prepareFilter(filterControl: ControlFull) {
        handleChips()
        // The chips observer is registered before the sections observer.
        sectionViewModel.sections.observe(this, ListFragmentFinalPrepareFilterClosure(this@ListFragmentFinal, filterControl))
    }

    internal fun showFilterDialog() {
        childFragmentManager.beginTransaction().let { transaction ->
            if (childFragmentManager.findFragmentByTag("dialog_registration_or_generator_chooser") != null) {
                return
            }

            val fdff = FilterDialogFragmentFinal.newInstance(sectionColor, section!!.guid)

            val params = WindowManager.LayoutParams()
            fdff?.let {
                it.dialog?.window?.let { window ->
                    params.copyFrom(window.attributes)
                    // 60% of the screen width, e.g. 1080 px gives 648 px.
                    params.width = (resources.displayMetrics.widthPixels * 0.6).toInt()
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
            fdff.dialog?.window?.attributes = params
            fdff.show(transaction, "dialog_registration_or_generator_chooser")
        }
    }

    private fun switchToMap() {
        toast("Zatím není implementováno")
    }

    internal fun showSortDialog(options: List<Option>) {
        val builder = AlertDialog.Builder(activity!!)
        // The tapped index i maps back to options[i].type.
        builder.setItems(options.map { it.value }.toTypedArray()) { dialogInterface, i ->
            sectionViewModel.sortType.postValue(options[i].type)
        }
        builder.show()
    }

    private fun setupSwipeToDelete() {
        w.adapter?.run {
            // Swiping is enabled only if the adapter exists when this runs.
            val swipeToDeleteHelper = ItemTouchHelper(SwipeToDeleteCallback(ListFragmentFinalSetupSwipeToDeleteInlinedLetLambda1(this, this@ListFragmentFinal)))
            swipeToDeleteHelper.attachToRecyclerView(w.recyclerView)
        }
    }

    internal fun showUndoSnackbar(adapter:MyDynamicWidgetRecyclerAdapter, widget: ListItemWidgetV2, pos: Int, separatorWidget: SpaceWidget?) {
        // The snackbar is anchored on the coordinator; nothing is shown if the activity or the
        // view is missing.
        val view = this.activity?.findViewById<CoordinatorLayout?>(R.id.coordinator)
        view?.run{
            val snackbar = Snackbar.make(this, R.string.snack_bar_text, Snackbar.LENGTH_LONG)
            snackbar.setActionTextColor(Color.parseColor("#D0A93A"))
            // The undo action receives the widget, adapter, position and optional separator.
            snackbar.setAction(R.string.snack_bar_undo, ListFragmentFinalShowUndoSnackbarInlinedLetLambda1(widget, adapter, pos, separatorWidget))
            snackbar.show()
        }
    }

}
