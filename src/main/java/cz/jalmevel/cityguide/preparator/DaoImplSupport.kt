/*
 * Generic table access built on Room's runtime helpers. The column names and three lambdas (entity
 * to values, entity to guid, cursor to entity) become an insert-or-replace statement, a delete by
 * guid, an update by guid and a select by a list of guids. Writes go through inTransaction, so a
 * batch is applied all or nothing. Reads go through query, which always closes the cursor and
 * releases the statement. The Cursor extensions let readers map SQL NULL to null.
 */
package cz.jalmevel.cityguide.preparator

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Shared part of the hand-written DAO implementations (ControlDao_Impl, ContactDao_Impl, DateDao_Impl), doing what
 * Room's generated code does for an entity table: insert-or-replace, delete and update by guid, select by guids.
 */
internal class EntityTable<T>(
        private val db: RoomDatabase,
        private val table: String,
        private val columns: List<String>,
        private val values: (T) -> List<Any?>,
        private val guid: (T) -> Long,
        private val read: (Cursor) -> T
) {
    /**
     * The backtick-quoted column list, for example `guid`,`name`, shared by the insert and select
     * statements.
     */
    private val cols = columns.joinToString(",") { "`$it`" }
    private val insertion = object : EntityInsertionAdapter<T>(db) {
        // One ? per column, in the order values() returns them. REPLACE means that inserting an
        // existing guid overwrites that row.
        override fun createQuery() = "INSERT OR REPLACE INTO `$table` ($cols) VALUES (${columns.joinToString(",") { "?" }})"
        override fun bind(stmt: SupportSQLiteStatement, value: T) = bindAll(stmt, values(value))
    }
    private val deletion = object : EntityDeletionOrUpdateAdapter<T>(db) {
        override fun createQuery() = "DELETE FROM `$table` WHERE `guid` = ?"
        // Only the guid is bound, to the single placeholder.
        override fun bind(stmt: SupportSQLiteStatement, value: T) = stmt.bindLong(1, guid(value))
    }
    private val update = object : EntityDeletionOrUpdateAdapter<T>(db) {
        // OR ABORT makes a constraint conflict fail the statement instead of replacing rows.
        override fun createQuery() = "UPDATE OR ABORT `$table` SET ${columns.joinToString(",") { "`$it` = ?" }} WHERE `guid` = ?"
        // The guid is appended after all column values because the WHERE placeholder comes last.
        // With 4 columns, the guid binds at index 5.
        override fun bind(stmt: SupportSQLiteStatement, value: T) = bindAll(stmt, values(value) + guid(value))
    }

    /**
     * SQLite bind indexes start at 1, hence i + 1. Booleans are stored as 0 or 1, Dates as epoch
     * milliseconds, and any other non-numeric value as its toString().
     */
    private fun bindAll(stmt: SupportSQLiteStatement, list: List<Any?>) = list.forEachIndexed { i, v ->
        when (v) {
            null -> stmt.bindNull(i + 1)
            is Boolean -> stmt.bindLong(i + 1, if (v) 1 else 0)
            is Int -> stmt.bindLong(i + 1, v.toLong())
            is Long -> stmt.bindLong(i + 1, v)
            is Float -> stmt.bindDouble(i + 1, v.toDouble())
            is Double -> stmt.bindDouble(i + 1, v)
            is java.util.Date -> stmt.bindLong(i + 1, v.time)
            else -> stmt.bindString(i + 1, v.toString())
        }
    }

    private fun inTransaction(block: () -> Unit) {
        // Room's check that this blocking transaction is not started while a suspending
        // transaction is active.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            block()
            // Without setTransactionSuccessful, endTransaction rolls back. An exception from block
            // skips this call, so a failed batch leaves no partial writes.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun insert(list: Iterable<T>) = inTransaction { insertion.insert(list) }
    fun delete(list: Array<out T>) = inTransaction { deletion.handleMultiple(list) }
    fun update(list: Array<out T>) = inTransaction { update.handleMultiple(list) }

    /**
     * Builds IN (?,?,...) with one placeholder per guid. For example, three guids give IN (?,?,?),
     * bound at indexes 1-3. Guids with no matching row are skipped, so the result can be shorter
     * than the input, and its order is the cursor's.
     */
    fun getList(guids: List<Long>): List<T> {
        val sql = StringUtil.newStringBuilder().append("SELECT $cols FROM `$table` WHERE guid IN (")
        StringUtil.appendPlaceholders(sql, guids.size)
        val statement = RoomSQLiteQuery.acquire(sql.append(")").toString(), guids.size)
        guids.forEachIndexed { i, g -> statement.bindLong(i + 1, g) }
        // generateSequence stops at the first null, which comes when moveToNext reports no more
        // rows.
        return query(statement) { cursor -> generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList() }
    }

    fun <R> query(statement: RoomSQLiteQuery, block: (Cursor) -> R): R {
        db.assertNotSuspendingTransaction()
        // The cursor is not copied (false) and has no cancellation signal (null).
        val cursor = DBUtil.query(db, statement, false, null)
        try {
            return block(cursor)
        } finally {
            // Both the cursor and the statement are freed even if block throws. The statement
            // returns to Room's pool, so it must not be used after query returns.
            cursor.close()
            statement.release()
        }
    }
}

/**
 * Each extension returns null for SQL NULL and otherwise a Long, an Int, or a Date built from
 * epoch milliseconds, which matches how bindAll stores Dates.
 */
internal fun Cursor.long(i: Int) = if (isNull(i)) null else getLong(i)
internal fun Cursor.int(i: Int) = if (isNull(i)) null else getInt(i)
internal fun Cursor.date(i: Int) = if (isNull(i)) null else java.util.Date(getLong(i))
