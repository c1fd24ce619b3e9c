/*
 * Room DAO for Control rows, with a GUID lookup and a query for detail XML URLs still to process.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Dao
import androidx.room.Query
import cz.jalmevel.et_importer.data.dao.IUpdatableBaseDao

@Dao
abstract class ControlDao : IUpdatableBaseDao<Control>() {

    @Query("SELECT * FROM $t_control WHERE GUID IN (:guids)")
    abstract override fun getList(guids: List<Long>): List<Control>

    /**
     * Returns each distinct non-null detailXmlUrl of controls in TO_DOWNLOAD or PROCESS state; as
     * a suspend function it must run in a coroutine.
     */
    @Query("SELECT DISTINCT detailXmlUrl FROM $t_control WHERE (commandState = ${ItemCommandState.TO_DOWNLOAD} or commandState = ${ItemCommandState.PROCESS}) AND detailXmlUrl IS NOT NULL")
    abstract suspend fun getNewStackUrls(): List<String>

}
