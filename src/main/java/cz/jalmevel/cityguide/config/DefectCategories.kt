/*
 * Wraps a DefectCategory list, with index access through get and toString printing it as the list.
 */
package cz.jalmevel.cityguide.config

class DefectCategories(val x : List<DefectCategory>) {
    operator fun get(i : Int) = x[i]
    override fun toString(): String {
        return x.toString()
    }
}
