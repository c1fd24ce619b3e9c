/*
 * Implements DateDao on top of EntityTable for the four date columns. The shared binder stores
 * endDate and startDate as epoch milliseconds, and Cursor.date reads them back, so the columns,
 * values and reader must stay in the same order.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.RoomDatabase

/** Hand-written equivalent of Room's generated DateDao implementation. */
class DateDao_Impl(db: RoomDatabase) : DateDao() {
    private val table = EntityTable<Date>(db, t_date,
            listOf("guid", "endDate", "dateItem", "startDate"),
            { listOf(it.guid, it.endDate, it.dateItem, it.startDate) },
            { it.guid },
            { Date(it.getLong(0), it.date(1), it.long(2), it.date(3)) })

    override fun insert(vararg objs: Date) = table.insert(objs.asList())
    override fun insert(objs: List<Date>) = table.insert(objs)
    override fun update(vararg obj: Date) = table.update(obj)
    override fun delete(vararg obj: Date) = table.delete(obj)
    override fun getList(guids: List<Long>) = table.getList(guids)
}
