/*
 * Maps Option objects to and from the `Option` table through the shared RoomDatabase. The
 * constructor builds three statement adapters once, each holding the insert, delete or update SQL
 * and the binding of every field to its placeholder. Each write method runs its adapter inside a
 * transaction, so a whole batch is applied together or not at all. getList builds an IN query
 * sized to the guid list, binds each id, and rebuilds Option objects column by column. The path
 * field is the only one passed through PreparatorConverter: it becomes a string on write and a
 * StringPath on read.
 */
package cz.jalmevel.cityguide.preparator;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.jalmevel.et_importer.data.converter.PreparatorConverter;
import cz.jalmevel.et_importer.data.type.StringPath;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OptionDao_Impl extends OptionDao {
  // Shared by every adapter and query here; all transactions and cursors go through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Option> __insertionAdapterOfOption;

  private final EntityDeletionOrUpdateAdapter<Option> __deletionAdapterOfOption;

  private final EntityDeletionOrUpdateAdapter<Option> __updateAdapterOfOption;

  // One converter instance serves both directions: pathToString when binding and stringToPath when
  // reading rows back.
  private final PreparatorConverter __preparatorConverter = new PreparatorConverter();

  public OptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that conflicts on a unique key is removed and replaced by the
    // new values instead of failing the insert.
    this.__insertionAdapterOfOption = new EntityInsertionAdapter<Option>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Option` (`guid`,`sortIndex`,`iosPredicate`,`androidPredicate`,`value`,`name`,`type`,`path`,`iconId`,`iconUrl`,`optionControl`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Option value) {
        // guid is a primitive long and is bound without a null check; every other field is a
        // nullable wrapper and is stored as SQL NULL when null.
        stmt.bindLong(1, value.getGuid());
        if (value.getSortIndex() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSortIndex());
        }
        if (value.getIosPredicate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIosPredicate());
        }
        if (value.getAndroidPredicate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAndroidPredicate());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        // The StringPath is converted before binding; if the converter returns null the column is
        // stored as NULL.
        final String _tmp;
        _tmp = __preparatorConverter.pathToString(value.getPath());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getIconId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getIconId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIconUrl());
        }
        if (value.getOptionControl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getOptionControl());
        }
      }
    };
    // Rows are matched by guid alone, so the other fields of the passed Option have no effect on
    // what gets deleted.
    this.__deletionAdapterOfOption = new EntityDeletionOrUpdateAdapter<Option>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Option` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Option value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    // OR ABORT makes a constraint violation fail the statement rather than replace rows; an Option
    // whose guid has no row updates nothing.
    this.__updateAdapterOfOption = new EntityDeletionOrUpdateAdapter<Option>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Option` SET `guid` = ?,`sortIndex` = ?,`iosPredicate` = ?,`androidPredicate` = ?,`value` = ?,`name` = ?,`type` = ?,`path` = ?,`iconId` = ?,`iconUrl` = ?,`optionControl` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Option value) {
        stmt.bindLong(1, value.getGuid());
        if (value.getSortIndex() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSortIndex());
        }
        if (value.getIosPredicate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIosPredicate());
        }
        if (value.getAndroidPredicate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAndroidPredicate());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        final String _tmp;
        _tmp = __preparatorConverter.pathToString(value.getPath());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getIconId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getIconId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIconUrl());
        }
        if (value.getOptionControl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getOptionControl());
        }
        // guid is bound twice, at 1 as the new value and at 12 in the WHERE clause; both are the
        // same value, so an update never moves a row to another key.
        stmt.bindLong(12, value.getGuid());
      }
    };
  }

  @Override
  public void insert(final Option... options) {
    // The guard runs before the transaction opens so a misplaced call fails before any row is
    // touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOption.insert(options);
      // Marking success before endTransaction commits; if the adapter throws, this line is skipped
      // and endTransaction rolls back the entire batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Option> options) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOption.insert(options);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Option... options) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple executes the delete statement once per element inside this single
      // transaction.
      __deletionAdapterOfOption.handleMultiple(options);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Option... options) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOption.handleMultiple(options);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Option> getList(final List<Long> guids) {
    // Placeholders are generated to match the list, e.g. guids [5, null, 9] give "SELECT * from
    // Option WHERE guid IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Option WHERE guid IN (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per guid; the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound from index 1 in list order; a null id is bound as NULL, which matches no
    // row since comparison with NULL is never true, so [5, null, 9] can return at most the rows
    // for 5 and 9.
    for (Long _item : guids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The SQL has no ORDER BY, so the returned order is not tied to the order of guids, and a
    // repeated id does not repeat its row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop; a missing column throws instead of
      // reading the wrong data.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfIosPredicate = CursorUtil.getColumnIndexOrThrow(_cursor, "iosPredicate");
      final int _cursorIndexOfAndroidPredicate = CursorUtil.getColumnIndexOrThrow(_cursor, "androidPredicate");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfOptionControl = CursorUtil.getColumnIndexOrThrow(_cursor, "optionControl");
      // Sized to the cursor's row count to avoid growing the list while reading.
      final List<Option> _result = new ArrayList<Option>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Option _item_1;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final Integer _tmpSortIndex;
        // Nullable integer columns are checked first because getInt would turn NULL into 0.
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        final String _tmpIosPredicate;
        _tmpIosPredicate = _cursor.getString(_cursorIndexOfIosPredicate);
        final String _tmpAndroidPredicate;
        _tmpAndroidPredicate = _cursor.getString(_cursorIndexOfAndroidPredicate);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final StringPath _tmpPath;
        final String _tmp;
        // getString already returns null for a NULL column, so stringToPath receives null in that
        // case.
        _tmp = _cursor.getString(_cursorIndexOfPath);
        _tmpPath = __preparatorConverter.stringToPath(_tmp);
        final Integer _tmpIconId;
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final Long _tmpOptionControl;
        if (_cursor.isNull(_cursorIndexOfOptionControl)) {
          _tmpOptionControl = null;
        } else {
          // optionControl is the only nullable column read as a long; sortIndex, type and iconId
          // are read as int.
          _tmpOptionControl = _cursor.getLong(_cursorIndexOfOptionControl);
        }
        // The constructor arguments follow the same column order used by the insert and update
        // statements.
        _item_1 = new Option(_tmpGuid,_tmpSortIndex,_tmpIosPredicate,_tmpAndroidPredicate,_tmpValue,_tmpName,_tmpType,_tmpPath,_tmpIconId,_tmpIconUrl,_tmpOptionControl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Both are released even when reading throws; the statement is returned to its pool after
      // the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }
}
