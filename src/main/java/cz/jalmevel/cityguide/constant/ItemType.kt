package cz.jalmevel.cityguide.constant

/**
 * Custom enumeration with Item types (Item.type): which row and screen an item gets.
 *
 * Custom enum attributes have to have unique values
 */
enum class ItemType(val value: Int) {
    /**
     * Item.type holds these numbers, so renumbering an entry reassigns existing items to another
     * type.
     */
    NONE(0),
    BUSINESS_CARD(1),
    SURVEY(2),
    DIRECT_ATTACHMENT(3),
    BUS_DEPART(4),
    BOOKING(5),
    DEFECT(6)
}
