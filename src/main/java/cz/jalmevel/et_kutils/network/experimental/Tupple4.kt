/*
 * Holds four values together with the LiveData sources that produced them; toListAny returns them
 * in constructor order.
 */
package cz.jalmevel.et_kutils.network.experimental

import androidx.lifecycle.LiveData

open class Tupple4<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    sourceLiveData: List<LiveData<*>>
) : TuppleBase(sourceLiveData) {

    override fun toListAny(): List<Any?> {
        return listOf(first, second, third, fourth)
    }
}
