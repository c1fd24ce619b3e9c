/*
 * Single-method callback taking text and the ChipsWidget it concerns.
 */
package cz.jalmevel.cityguide.widget

interface IChipsDelegate{
    fun beforeChipsClosed(text:String,w:ChipsWidget)
}
