/*
 * Lets an object expose a Long GUID and update from T.
 */
package cz.jalmevel.et_importer.data.model

interface IUpdatable<T>{
    fun getUpdatableGuid(): Long
    fun updateFrom(source: T)
}
