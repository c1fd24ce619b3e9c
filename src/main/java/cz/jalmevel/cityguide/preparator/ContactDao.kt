/*
 * Room DAO for Contact rows; getList returns the rows whose GUID appears in the given list.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Dao
import androidx.room.Query
import cz.jalmevel.et_importer.data.dao.IUpdatableBaseDao

@Dao
abstract class ContactDao : IUpdatableBaseDao<Contact>() {

    @Query("SELECT * FROM $t_contact WHERE GUID IN (:guids)")
    abstract override fun getList(guids: List<Long>): List<Contact>

}
