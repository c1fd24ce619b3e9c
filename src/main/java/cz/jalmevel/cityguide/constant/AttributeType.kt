/*
 * Assigns each attribute kind a fixed integer ID. The IDs are not in ascending order (RATING 22
 * comes after BUSSTOP_DEPART 801) and skip numbers such as 9, 19 and 20, so lookups must match on
 * value, not on ordinal.
 */
package cz.jalmevel.cityguide.constant

/**
 * Custom enumeration with all attributes
 *
 * Custom enum attributes have to have unique values
 */
enum class AttributeType(val value: Int) {
    SLIDER_IMAGE(1),
    ATTACHMENT_PDF(2),
    ONLINE_IMAGE(3),
    SURVEY_QUESTION(4),
    SURVEY_ANSWER(5),
    FILE_ONLINE(6),
    FILE_WORD(7),
    SURVEY_JSON(8),
    KML(10),
    GPX(11),
    TAG(12),
    ACTION_BUTTON(13),
    BEACON_ID(14),
    POIS(15),
    TRACK_TYPE(16),
    TRACK_LENGTH(17),
    IMPORTANCE(18),
    BUSINESS_CARD(21),
    STREET(100),
    DEFECT_COMMENT(601),
    BUSSTOP_ID(800),
    BUSSTOP_DEPART(801),
    RATING(22),
    ET_GUID_STRING(23),
    CATEGORY(24),
    EXPANDABLE_HTML(31),
    GEOFEONCING_NOTIFICATION(32),
    BOOKING(200),
    BOOKING_TERM(400),
    BOOKING_DAY(401),
    MAP_CONTAINER(600),
    PARKING(900),
    PARKING_FREE_SPOTS(901),
}
