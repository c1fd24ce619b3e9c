/*
 * Implements ContactDao by handing every call to one EntityTable for the Contact table.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.RoomDatabase

/** Hand-written equivalent of Room's generated ContactDao implementation. */
class ContactDao_Impl(db: RoomDatabase) : ContactDao() {
    /**
     * The column list, the value list and the cursor indexes 0 to 4 must stay in the same order:
     * guid, type, value, title, contactContactCard.
     */
    private val table = EntityTable<Contact>(db, t_contact,
            listOf("guid", "type", "value", "title", "contactContactCard"),
            { listOf(it.guid, it.type, it.value, it.title, it.contactContactCard) },
            { it.guid },
            { Contact(it.getLong(0), it.int(1), it.getString(2), it.getString(3), it.long(4)) })

    override fun insert(vararg objs: Contact) = table.insert(objs.asList())
    override fun insert(objs: List<Contact>) = table.insert(objs)
    override fun update(vararg obj: Contact) = table.update(obj)
    override fun delete(vararg obj: Contact) = table.delete(obj)
    override fun getList(guids: List<Long>) = table.getList(guids)
}
