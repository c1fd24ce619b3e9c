/*
 * Reads and writes Content rows, each a guid with an update URL, through the shared RoomDatabase.
 * Insert, delete and update run statement adapters built once in the constructor, each call inside
 * a single transaction so a batch commits or rolls back together. getList fetches rows for a list
 * of guids, getContent returns one row or null, and getUpdateContentUrl returns a LiveData that
 * re-reads the URL whenever the Content table changes.
 */
package cz.jalmevel.et_importer.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.jalmevel.et_importer.data.model.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentDao_Impl extends ContentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Content> __insertionAdapterOfContent;

  private final EntityDeletionOrUpdateAdapter<Content> __deletionAdapterOfContent;

  private final EntityDeletionOrUpdateAdapter<Content> __updateAdapterOfContent;

  public ContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes inserting an existing key overwrite that row instead of failing.
    this.__insertionAdapterOfContent = new EntityInsertionAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Content` (`guid`,`updateContentUrl`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        stmt.bindLong(1, value.getGuid());
        if (value.getUpdateContentUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUpdateContentUrl());
        }
      }
    };
    this.__deletionAdapterOfContent = new EntityDeletionOrUpdateAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Content` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    // OR ABORT fails the statement on a constraint violation; a Content whose guid has no row is
    // left unmatched and nothing changes.
    this.__updateAdapterOfContent = new EntityDeletionOrUpdateAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Content` SET `guid` = ?,`updateContentUrl` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        stmt.bindLong(1, value.getGuid());
        if (value.getUpdateContentUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUpdateContentUrl());
        }
        // The same guid is bound as the new value and as the WHERE key, so the row keeps its key.
        stmt.bindLong(3, value.getGuid());
      }
    };
  }

  @Override
  public void insert(final Content... contentList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContent.insert(contentList);
      // Reached only if every insert succeeded; otherwise endTransaction rolls back the whole
      // batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Content> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContent.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Content... contentsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element, matching on guid only.
      __deletionAdapterOfContent.handleMultiple(contentsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Content... contentList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContent.handleMultiple(contentList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Content> getList(final List<Long> guids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // The IN list gets one placeholder per guid, e.g. [3, 4] becomes "IN (?,?)".
    _stringBuilder.append(" from Content WHERE guid IN (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : guids) {
      // A null id is bound as NULL and matches nothing, because comparison with NULL is never
      // true.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfUpdateContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateContentUrl");
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item_1;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final String _tmpUpdateContentUrl;
        _tmpUpdateContentUrl = _cursor.getString(_cursorIndexOfUpdateContentUrl);
        _item_1 = new Content(_tmpGuid,_tmpUpdateContentUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<String> getUpdateContentUrl() {
    // LIMIT 1 with no ORDER BY means that, with several rows present, which row's URL is returned
    // is not defined by the query.
    final String _sql = "SELECT updateContentUrl FROM Content LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns call() after writes that touch the Content table; false means the read
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Content"}, false, new Callable<String>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // An empty table yields null, which the LiveData then emits.
          if(_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Content getContent() {
    // Unlike getUpdateContentUrl this runs once, synchronously, on the calling thread.
    final String _sql = "SELECT * FROM Content LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfUpdateContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateContentUrl");
      final Content _result;
      // With no rows the method returns null rather than throwing, so callers must handle a
      // missing Content.
      if(_cursor.moveToFirst()) {
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final String _tmpUpdateContentUrl;
        _tmpUpdateContentUrl = _cursor.getString(_cursorIndexOfUpdateContentUrl);
        _result = new Content(_tmpGuid,_tmpUpdateContentUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after closing the cursor because the statement is not reused by later calls.
      _statement.release();
    }
  }
}
