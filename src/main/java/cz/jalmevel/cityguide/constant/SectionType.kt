/*
 * Gives each section kind an integer ID; MAP (3) is declared after SUBSECTION (4).
 */
package cz.jalmevel.cityguide.constant

enum class SectionType(val value: Int) {
    DASHBOARD(1),
    HEADER(2),
    SUBSECTION(4),
    MAP(3),
    TABBAR(5),
    ROOT_PROTRAVEL(6),
    ACTIONBAR(7),
}
