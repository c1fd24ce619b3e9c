package cz.jalmevel.cityguide.model

import androidx.room.Relation
import cz.jalmevel.cityguide.preparator.Item

/** A section with its controls and its items (with their attributes, dates and contacts). */
open class SectionFull : SectionBrief() {
    /**
     * Item rows matched on itemSection, each loaded with its own relations.
     */
    @Relation(parentColumn = "guid", entityColumn = "itemSection", entity = Item::class)
    var items: List<ItemFull> = emptyList()
}
