/*
 * Room queries on the table named by t_attribute, with getList overridden to fetch rows whose guid
 * is in the given list.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

import cz.jalmevel.et_importer.data.dao.IUpdatableBaseDao

@Dao
abstract class AttributeDao : IUpdatableBaseDao<Attribute>() {

    /**
     * Distinct values of type-12 rows come back as LiveData, so observers get a fresh list when
     * the table changes.
     */
    @Query("SELECT DISTINCT value FROM $t_attribute WHERE type = 12")
    abstract fun getUsedOptionsValues(): LiveData<List<String>>

    @Query("SELECT * FROM $t_attribute WHERE type = :type")
    abstract fun getAttributesByType(type: Int): List<Attribute>?

    @Query("SELECT * FROM $t_attribute WHERE guid in (:guids)")
    abstract override fun getList(guids: List<Long>): List<Attribute>
}
