/*
 * Update and delete run caller-built queries, each returning an Int.
 */
package cz.jalmevel.et_importer.data.dao

import androidx.sqlite.db.SupportSQLiteQuery

interface CommandDao {

    fun update(query: SupportSQLiteQuery): Int
    fun delete(query: SupportSQLiteQuery): Int
}
