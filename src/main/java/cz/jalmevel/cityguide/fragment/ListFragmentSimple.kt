/*
 * Fragment that lists one section's content as dynamic widgets. It reads the section from its
 * arguments and observes the view model's `sections2` for that section's guid. From the result it
 * builds `ListItem` entries: first the section's own items, then one entry per child section. A
 * header child carries its nested child sections and its items as sub-items. The entries are then
 * resolved to widgets behind a leading spacer.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget

open class ListFragmentSimple: BaseDynamicWidgetFragmentV2() {

    /**
     * Empty default, kept when the argument is missing or is not a `SectionBrief`.
     */
    var section = SectionBrief()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Any exception while reading the argument is swallowed, which leaves the default section
        // and title.
        try {
            arguments?.getSerializable("BUNDLE_KEY_SECTION")?.let { bundle ->
                section = (bundle as? SectionBrief) ?: section
                sectionTitle = section.title ?: getString(R.string.app_name)
            }
        } catch (_: Exception) {
        }
        // `section` and `sectionTitle` are assigned before this call, so the superclass method
        // already sees them.
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable
                ?.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)
    }

    override fun showData() {
        val secGuid = section.guid
        w.showLoading()
        // The guid is posted before observing, so `sections2` can deliver data for this section.
        viewModel.section2Guid.postValue(secGuid)
        viewModel.sections2.observe(this, Observer { list ->
            val sectionItems = ArrayList<ListItem>()
            // If no section in the list has `secGuid`, this observer run builds nothing.
            list.find { it.guid == secGuid }?.let { section ->
                section.items.forEach { item -> sectionItems.add(ListItem(item, section)) }
                list.filter { it.sectionSection == secGuid }.forEach { se ->
                    var subItems: ArrayList<ListItem>? = null
                    if (se.type == SectionType.HEADER.value) {
                        subItems = ArrayList()
                        list.filter { it.sectionSection == se.guid }
                                .forEach {
                                    // This checks the fragment's own section type, not the type of
                                    // `se`. When the shown section is itself a header, the nested
                                    // sections are skipped, and in dev or debug builds an
                                    // exception is thrown.
                                    if (this.section.type != SectionType.HEADER.value) {
                                        subItems.add(ListItem(it, null, se))
                                    } else {
                                        if (DevPrefs.isDevOrDebug()) {
                                            throw IllegalStateException("SectionType.HEADER cannot nest another SectionType.HEADER")
                                        }
                                    }
                                }
                        // The header's own items follow after its nested child sections.
                        subItems.addAll(se.items.map { ListItem(it, se) })
                    }
                    // Non-header children get null sub-items.
                    sectionItems.add(ListItem(se, subItems, section))
                }

                val resolved = MyDynamicWidgetListModel()
                resolved.add(SpaceWidget().apply { this.heightPx = getDp(8) })
                resolved.addAll(ListItemResolver.resolve(sectionItems, navigator, activity))
                // A size below 2 means the resolver added nothing after the spacer. For example, 0
                // resolved widgets gives size 1, and a placeholder text is added.
                if (resolved.size < 2) {
                    resolved.add(W.baseTextWidget("Zde se prozatím nenachází žádné položky."))
                }
                w.adapter?.updateData(resolved)

                w.hideLoading()
            }
        })
    }
}
