package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull

/** One row of a list: an item, or a section with the rows under it, shown in [ListItemResolver]. */
class ListItem private constructor(
        val item: ItemFull?,
        val section: SectionFull?,
        val subListItems: List<ListItem>?,
        val parentSection: SectionFull?
) {
    /**
     * An item row has no section and no sub rows.
     */
    constructor(item: ItemFull, parentSection: SectionFull?) : this(item, null, null, parentSection)

    /**
     * A section row may have null sub rows.
     */
    constructor(section: SectionFull, subListItems: List<ListItem>?, parentSection: SectionFull?)
            : this(null, section, subListItems, parentSection)

    /**
     * Only section rows have a sort index; item rows give null.
     */
    val sortIndex: Int?
        get() = section?.sortIndex
}
