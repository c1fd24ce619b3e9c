/*
 * Runs caller-supplied raw queries against the shared database and turns the first column of the
 * first result row into an int. delete and update are identical apart from their names: neither
 * builds SQL itself, so the returned number is whatever the given query selects.
 */
package cz.jalmevel.et_importer.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommandDao_Impl implements CommandDao {
  private final RoomDatabase __db;

  public CommandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public int delete(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // A query producing no rows, as a plain DELETE or UPDATE statement does, yields 0 here
      // rather than an error.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int update(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
