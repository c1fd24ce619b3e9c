/*
 * Contract with one no-argument refresh method that implementers must supply.
 */
package cz.jalmevel.cityguide.fragment

interface IRefreshDelegate {
    fun refresh()
}
