/*
 * Room DAO for Date rows; getList returns the rows whose GUID is in the given list.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Dao
import androidx.room.Query
import cz.jalmevel.et_importer.data.dao.IUpdatableBaseDao

@Dao
abstract class DateDao : IUpdatableBaseDao<Date>() {

    @Query("SELECT * FROM $t_date WHERE GUID IN (:guids)")
    abstract override fun getList(guids: List<Long>): List<Date>

}
