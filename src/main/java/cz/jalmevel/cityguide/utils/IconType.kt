/*
 * Declares five icon categories, with no data or behaviour attached.
 */
package cz.jalmevel.cityguide.utils

enum class IconType() {

    DASHBOARD,
    TOOLBAR,
    BOTTOM_NAV_BAR,
    LIST_ITEM,
    GENERAL

}
