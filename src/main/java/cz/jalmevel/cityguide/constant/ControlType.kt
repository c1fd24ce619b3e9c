package cz.jalmevel.cityguide.constant

/**
 * Custom enumeration with all control type values
 *
 * Custom enum attributes have to have unique values (their ID's).
 *
 */
enum class ControlType(val value: Int) {
    MAP_SWITCH(1),
    FILTER(2),
    SORT(3),
    SWIPE_TO_DELETE(4),
    SEARCH(5),
    MAPBOX_LAYER_FILTER(6),
    FROM_TO_FILTER(7),
    MAPBOX_STYLE_CHANGE(8),
    MAPBOX_FEATURE_FILTER(9),
    ACTION_BAR_ICON(10),
    BUBBLE_COUNT(11),
    TOP_IMAGE(12),
    UPDATE(15),
    // pro promitnuti vybraneho prvku
    HEADER_SELECT(16);

    companion object {
        /**
         * Returns null for a null type and for any value with no entry, such as 13 or 14.
         */
        fun fromInt(type: Int?) = values().firstOrNull { type != null && it.value == type }
    }
}
