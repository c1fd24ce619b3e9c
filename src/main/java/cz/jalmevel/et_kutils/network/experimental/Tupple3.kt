/*
 * A three-value tuple that passes the LiveData it was built from to TuppleBase, supports
 * destructuring through its component operators and lists its values in order for toListAny.
 */
package cz.jalmevel.et_kutils.network.experimental

import androidx.lifecycle.LiveData

open class Tupple3<A, B, C>(
    val first: A,
    val second: B,
    val third: C,
    sourceLiveData: List<LiveData<*>>
) : TuppleBase(sourceLiveData) {

    operator fun component1() = first
    operator fun component2() = second
    operator fun component3() = third

    override fun toListAny(): List<Any?> {
        return listOf(first, second, third)
    }
}
