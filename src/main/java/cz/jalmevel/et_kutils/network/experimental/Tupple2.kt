/*
 * Holds two values together with the LiveData sources they came from.
 */
package cz.jalmevel.et_kutils.network.experimental

import androidx.lifecycle.LiveData

open class Tupple2<A, B>(
    val first: A,
    val second: B,
    sourceLiveData: List<LiveData<*>>
) : TuppleBase(sourceLiveData) {

    /**
     * Order matches the constructor.
     */
    override fun toListAny(): List<Any?> {
        return listOf(first, second)
    }
}
