/*
 * Lists a section's block-cleaning places and lets the user set or remove reminders for them as
 * WorkManager one-time requests. showData builds the list once and observes the section's filtered
 * data zipped with all work infos tagged BLOCK_CLEANING. A click leads to prepareWoker, which asks
 * for confirmation and then cancels or enqueues up to three requests per item through planWorker.
 * The cancel and enqueue paths must build the same unique names, prefix=guid.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.ControlFull
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.viewModel.SectionViewModel
import cz.jalmevel.cityguide.widget.SearchWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.cityguide.worker.CleaningWorker
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.showOkCancelDialog
import cz.jalmevel.et_kutils.network.experimental.zip
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

import java.util.Calendar
import java.util.concurrent.TimeUnit

class BlockCleaningFragment : SectionWidgetFragment() {


    /**
     * Created by showSearch only when a SEARCH control exists; while null, no search row is added.
     */
    private var searchWidget: SearchWidget? = null
    private val sectionViewModel by lazy { ViewModelProviders.of(this).get(SectionViewModel::class.java) }
    internal val model = MyDynamicWidgetListModel()

    companion object {

        const val TODAY = "TODAY"
        const val YESTERDAY = "YESTERDAY"
        const val WEEK_BEFORE = "WEEK_BEFORE"
        fun newInstance(swc: SectionBrief): BlockCleaningFragment {
            val f = BlockCleaningFragment()
            val args = Bundle()

            // The section is stored serialized under this key, so code reading the arguments must
            // use the same key.
            args.putSerializable("BUNDLE_KEY_SECTION", swc)
            f.arguments = args
            return f
        }

    }

    override fun showData() {
        // Guard so the list is built only once: any later call with a non-empty model returns at
        // once.
        if (model.size() > 0) {
            return
        }
        w.showLoading()
        sectionViewModel.sectionGuid.postValue(section.guid)
        handleControls(section.controls)
        model.clear()
        searchWidget?.let {model.add(it); model.add(W.separatorWidget().apply {marginLeftPx = 0; marginRightPx =0})}
        // Unknown control types map to null and are dropped, and the set removes duplicates:
        // SEARCH, SEARCH, SORT gives {SEARCH, SORT}.
        val filterType = section.controls.map { ControlType.fromInt(it.type) }.mapNotNull { it }.toSet()

        // Every request from planWorker carries this tag, so this LiveData follows reminders for
        // all items.
        val itemsLD: LiveData<List<WorkInfo>> = WorkManager.getInstance(appContext).getWorkInfosByTagLiveData("BLOCK_CLEANING")
        // If filteredSecEag returns null, nothing is observed.
        sectionViewModel.filteredSecEag(filterType)?.let { zip(it, itemsLD) }?.observe(this, BlockCleaningFragmentShowDataClosure2(this))

    }



    /**
     * Both branches act only after the user confirms, and nothing happens while the fragment has
     * no context.
     */
    fun prepareWoker(isPlanned: Boolean, item: ItemFull) {
        if (isPlanned) {

            context?.showOkCancelDialog("Nastavení upozornění", "Opravdu si přejete odstranit upozornění na blokové čistění v místě ${item.title}?", {
                _, _ ->
                appContext?.let { WorkManager.getInstance(it).cancelUniqueWork("${BlockCleaningFragment.WEEK_BEFORE}=${item.guid}") }
                appContext?.let { WorkManager.getInstance(it).cancelUniqueWork("${BlockCleaningFragment.YESTERDAY}=${item.guid}") }
                appContext?.let { WorkManager.getInstance(it).cancelUniqueWork("${BlockCleaningFragment.TODAY}=${item.guid}") }
            })

        } else {
            context?.showOkCancelDialog("Nastavení upozornění", "Opravdu si přejete nastavit upozornění na blokové čistění v místě  ${item.title}?", {
                _, _ ->
                item.startDate?.let {
                    // Today at 7:00; also the reference point the reminder dates are compared with
                    val workerActivationDate = Calendar.getInstance()
                    workerActivationDate.set(Calendar.HOUR_OF_DAY, 7)
                    workerActivationDate.set(Calendar.MINUTE, 0)
                    workerActivationDate.set(Calendar.SECOND, 0)
                    val weekBefore = Calendar.getInstance()
                    // 86400000 ms is one day, so this goes seven days back and then sets the clock
                    // to 8:00: a cleaning on the 10th gives the 3rd at 8:00.
                    weekBefore.timeInMillis = it.time.minus(86400000L.times(7)); weekBefore.set(Calendar.HOUR_OF_DAY, 8); weekBefore.set(Calendar.MINUTE, 0); weekBefore.set(Calendar.SECOND, 0)
                    val yesterday = Calendar.getInstance()
                    yesterday.timeInMillis = it.time - 86400000L; yesterday.set(Calendar.HOUR_OF_DAY, 8); yesterday.set(Calendar.MINUTE, 0); yesterday.set(Calendar.SECOND, 0)
                    val todayCal = Calendar.getInstance()
                    todayCal.timeInMillis = it.time; todayCal.set(Calendar.HOUR_OF_DAY, 8); todayCal.set(Calendar.MINUTE, 0); todayCal.set(Calendar.SECOND, 0)
                    val now = Calendar.getInstance()
                    // A reminder is planned only if its 8:00 time is later than today at 7:00. For
                    // a cleaning tomorrow, the week-before time has passed and is skipped, while
                    // the day-before time (today at 8:00) and the day-of time are planned. A null
                    // startDate plans nothing.
                    if (workerActivationDate.timeInMillis < todayCal.timeInMillis) {
                        planWorker(todayCal, "Dnes proběhne blokové čištění v místě ${item.title}", item.guid, TODAY)
                    }
                    if (workerActivationDate.timeInMillis < yesterday.timeInMillis) {
                        planWorker(yesterday, "Zítra proběhne blokové čištění v místě ${item.title}", item.guid, YESTERDAY)

                    }
                    if (workerActivationDate.timeInMillis < weekBefore.timeInMillis) {
                        planWorker(weekBefore, "Za týden proběhne blokové čištění v místě ${item.title}", item.guid, WEEK_BEFORE)

                    }


                }


            })

        }
    }

    /**
     * REPLACE means that planning the same item and prefix again swaps the pending request instead
     * of adding a second one.
     */
    fun planWorker(day: Calendar, text: String, itemGuid: Long, prefixForWorker: String) {
        val now = Calendar.getInstance()
        val data: Data = Data.Builder().putString("TEXT", text).build()
        val selectedTimeInMillis = day.timeInMillis

        // Example: day at 8:00 tomorrow and now at 20:00 today give 12 hours, that is 43200000 ms.
        val delay = selectedTimeInMillis - now.timeInMillis

        val cleaningWorker = OneTimeWorkRequest.Builder(CleaningWorker::class.java)
                .setInputData(data).addTag("BLOCK_CLEANING").addTag("GUID=$itemGuid")
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build()
        appContext?.let {
            WorkManager.getInstance(it).enqueueUniqueWork("$prefixForWorker=$itemGuid", ExistingWorkPolicy.REPLACE, cleaningWorker)
        }
    }

    private fun handleControls(controls: List<ControlFull>) {
        // Only the first SEARCH and the first SORT control count; later ones of the same type are
        // ignored.
        val search = controls.firstOrNull { it.type == ControlType.SEARCH.value }
        search?.let { showSearch() }
        val sort = controls.firstOrNull { it.type == ControlType.SORT.value }
        sort?.let { handleSort(it) }
    }

    private fun showSearch() {
        if (searchWidget == null) {
            searchWidget = W.searchWidget({ s -> sectionViewModel.searchText.value = s }, sectionColor)
            sectionViewModel.searchText.postValue("")
        }

    }

    private fun handleSort(sortControl: ControlFull) {
        // Only the first option's type is posted; with no options or a null type, the sort is left
        // unchanged.
        val firstSort = sortControl.options.firstOrNull()
        firstSort?.type?.let { sectionViewModel.sortType.postValue(it) }
    }


}
