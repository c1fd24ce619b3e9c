/*
 * Implements ControlDao on top of the shared EntityTable, which runs all the SQL. This class
 * supplies only the column list, the conversion from a Control to bound values and back, and one
 * extra query. The column list, the value lambda and the cursor reader must match index for index,
 * because the reader takes columns by position.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/** Hand-written equivalent of Room's generated ControlDao implementation. */
class ControlDao_Impl(private val db: RoomDatabase) : ControlDao() {
    /**
     * Cursor positions 0-10 follow the column list. Nullable Int and Long columns are read through
     * the int and long extensions, so SQL NULL becomes null instead of 0.
     */
    private val table = EntityTable<Control>(db, t_control,
            listOf("guid", "sortIndex", "iconId", "iconUrl", "controlSection", "type", "url", "name", "value",
                   "detailXmlUrl", "commandState"),
            { listOf(it.guid, it.sortIndex, it.iconId, it.iconUrl, it.controlSection, it.type, it.url, it.name, it.value,
                     it.detailXmlUrl, it.commandState) },
            { it.guid },
            { Control(it.getLong(0), it.int(1), it.int(2), it.getString(3), it.long(4), it.int(5), it.getString(6),
                      it.getString(7), it.getString(8), it.getString(9), it.int(10)) })

    override fun insert(vararg objs: Control) = table.insert(objs.asList())
    override fun insert(objs: List<Control>) = table.insert(objs)
    override fun update(vararg obj: Control) = table.update(obj)
    override fun delete(vararg obj: Control) = table.delete(obj)
    override fun getList(guids: List<Long>) = table.getList(guids)

    /**
     * Runs on Room's query executor, so the blocking cursor work stays off the caller's thread. It
     * returns each distinct non-null detail URL of controls in state TO_DOWNLOAD or PROCESS, so
     * two such controls sharing one URL give one entry. The query has no bind arguments, hence the
     * 0.
     */
    override suspend fun getNewStackUrls(): List<String> = withContext(db.queryExecutor.asCoroutineDispatcher()) { table.query(RoomSQLiteQuery.acquire(
            "SELECT DISTINCT detailXmlUrl FROM $t_control WHERE (commandState = ${ItemCommandState.TO_DOWNLOAD} " +
            "or commandState = ${ItemCommandState.PROCESS}) AND detailXmlUrl IS NOT NULL", 0)) { cursor ->
        generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
    } }
}
