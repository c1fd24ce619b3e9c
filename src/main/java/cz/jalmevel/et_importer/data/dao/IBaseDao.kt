/*
 * Generic insert, update and delete contract; insert takes either varargs or a List.
 */
package cz.jalmevel.et_importer.data.dao

interface IBaseDao<T> {
    fun insert(vararg objs: T)

    fun insert(objs: List<T>)

    fun update(vararg obj: T)

    fun delete(vararg obj: T)
}
