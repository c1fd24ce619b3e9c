/*
 * Room DAO for ContactCard rows, adding to the updatable base DAO a getList query that selects
 * rows by GUID.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Dao
import androidx.room.Query
import cz.jalmevel.et_importer.data.dao.IUpdatableBaseDao

@Dao
abstract class ContactCardDao : IUpdatableBaseDao<ContactCard>() {

    @Query("SELECT * FROM $t_contactCard WHERE GUID IN (:guids)")
    abstract override fun getList(guids: List<Long>): List<ContactCard>

}
