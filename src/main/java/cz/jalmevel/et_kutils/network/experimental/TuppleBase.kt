/*
 * Base for tuples that remember their source LiveData and list their values.
 */
package cz.jalmevel.et_kutils.network.experimental

import androidx.lifecycle.LiveData

abstract class TuppleBase(
    val sourceLiveData: List<LiveData<*>>
)
{
    protected abstract fun toListAny(): List<Any?>
}
