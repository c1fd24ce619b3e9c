package cz.jalmevel.cityguide.constant

/**
 * Custom enumeration with Option types.
 *
 * Custom enum attributes have to have unique values
 */
enum class OptionType(val value: Int) {
    FIRST_LEVEL_FILTER(1),
    SECOND_LEVEL_FILTER(2),
    THIRD_LEVEL_FILTER(3),
    DATE_SORT(4),
    /**
     * Declared before DISTANCE_SORT(5), so ordinal order and value order differ.
     */
    DATE_SORT_STRAKONICE(401),
    DISTANCE_SORT(5),
    RELEASE_DATE_SORT(6),
    TIME_FROM(7),
    TIME_TO(8),
    MAPBOX_STYLE_URL(9)
}
