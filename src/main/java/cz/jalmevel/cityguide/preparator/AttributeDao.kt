package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

import cz.jalmevel.et_importer.data.dao.IUpdatableBaseDao

@Dao
abstract class AttributeDao : IUpdatableBaseDao<Attribute>() {

    @Query("SELECT DISTINCT options_values FROM attributes")
    abstract fun getUsedOptionsValues(): LiveData<List<String>>

    @Query("SELECT * FROM attributes WHERE type = :type")
    abstract fun getAttributesByType(type: Int): List<Attribute>?

    @Query("SELECT * FROM attributes WHERE guid in (:guids)")
    abstract override fun getList(guids: List<Long>): List<Attribute>
}
