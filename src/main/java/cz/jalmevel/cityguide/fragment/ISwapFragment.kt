/*
 * Contract with one no-argument swap method that implementers must supply.
 */
package cz.jalmevel.cityguide.fragment

interface ISwapFragment {
    fun swap()
}
