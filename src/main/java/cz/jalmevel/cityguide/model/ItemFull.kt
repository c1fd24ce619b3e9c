package cz.jalmevel.cityguide.model

import androidx.room.Ignore
import androidx.room.Relation
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.cityguide.preparator.Item
import java.io.Serializable

/** An item with its attributes, dates and the contacts of its contact card. */
open class ItemFull : Item(), Serializable {
    /**
     * Attributes and dates are matched on this item's guid.
     */
    @Relation(parentColumn = "guid", entityColumn = "attributeItem")
    var attributes: List<Attribute> = emptyList()

    @Relation(parentColumn = "guid", entityColumn = "dateItem")
    var dates: List<Date> = emptyList()

    /**
     * Matched through the item's contact card, not its guid, so items sharing a card share these
     * contacts.
     */
    @Relation(parentColumn = "itemContactCard", entityColumn = "contactContactCard")
    var contacts: List<Contact> = emptyList()

    /** Distance in metres from the device, set when sorting by distance. */
    @Ignore
    var distance: Float = Float.MAX_VALUE
}
