/*
 * Persists Attribute entities in the Attribute table of a Room database and reads them back. The
 * constructor builds three statement adapters (insert-or-replace, delete by guid and update by
 * guid), and each write method runs its adapter inside one transaction per call, so a batch lands
 * whole or not at all. The path field passes through a single PreparatorConverter in both
 * directions: the insert and update binders write it as a string, and the row readers turn it back
 * into a StringPath. getList and getAttributesByType map each cursor row into a new Attribute in
 * column order, while getUsedOptionsValues returns LiveData that re-queries whenever the Attribute
 * table changes.
 */
package cz.jalmevel.cityguide.preparator;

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

import cz.jalmevel.et_importer.data.converter.PreparatorConverter;
import cz.jalmevel.et_importer.data.type.StringPath;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method except getUsedOptionsValues first asserts that no suspending Room transaction is
 * active, then works on __db directly.
 */
@SuppressWarnings("unchecked")
public final class AttributeDao_Impl extends AttributeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Attribute> __insertionAdapterOfAttribute;

  /**
   * One converter instance serves the binders (pathToString) and the row readers (stringToPath),
   * so paths are written and read back through the same string form.
   */
  private final PreparatorConverter __pathConverter = new PreparatorConverter();

  private final EntityDeletionOrUpdateAdapter<Attribute> __deletionAdapterOfAttribute;

  private final EntityDeletionOrUpdateAdapter<Attribute> __updateAdapterOfAttribute;

  /**
   * The adapters capture this same __db, so the statements they run join the transactions that
   * insert, delete and update open on it.
   */
  public AttributeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttribute = new EntityInsertionAdapter<Attribute>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary-key constraint is removed and
        // replaced by the new values instead of failing the insert; the placeholder order must
        // match bind indices 1 to 10 below.
        return "INSERT OR REPLACE INTO `Attribute` (`guid`,`path`,`attributeItem`,`sortIndex`,`text`,`textBlocks`,`textHtml`,`type`,`value`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attribute value) {
        // guid is a primitive long and is always bound; every other column is nullable and becomes
        // NULL when its getter returns null.
        stmt.bindLong(1, value.getGuid());
        // A null result from the converter is stored as NULL, not as a string.
        final String _tmp = __pathConverter.pathToString(value.getPath());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getAttributeItem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAttributeItem());
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSortIndex());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getTextBlocks() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTextBlocks());
        }
        if (value.getTextHtml() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTextHtml());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getValue());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
      }
    };
    // Deletion matches on guid alone: the other fields of the passed Attribute are ignored, and an
    // Attribute whose guid has no row deletes nothing.
    this.__deletionAdapterOfAttribute = new EntityDeletionOrUpdateAdapter<Attribute>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Attribute` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attribute value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfAttribute = new EntityDeletionOrUpdateAdapter<Attribute>(__db) {
      @Override
      public String createQuery() {
        // guid is both set and matched with the same value, so an update never moves a row to a
        // new guid, and an Attribute with no stored row changes nothing; OR ABORT makes a
        // constraint violation fail the statement.
        return "UPDATE OR ABORT `Attribute` SET `guid` = ?,`path` = ?,`attributeItem` = ?,`sortIndex` = ?,`text` = ?,`textBlocks` = ?,`textHtml` = ?,`type` = ?,`value` = ?,`url` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attribute value) {
        stmt.bindLong(1, value.getGuid());
        final String _tmp = __pathConverter.pathToString(value.getPath());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getAttributeItem() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAttributeItem());
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSortIndex());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getTextBlocks() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTextBlocks());
        }
        if (value.getTextHtml() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTextHtml());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getType());
        }
        if (value.getValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getValue());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        // Index 11 feeds the WHERE clause, after the ten SET values.
        stmt.bindLong(11, value.getGuid());
      }
    };
  }

  @Override
  public void insert(final Attribute... data) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful must stay the last step in try: if any row throws before it,
    // endTransaction in finally runs on an unmarked transaction and every row of this call is
    // rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttribute.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends Attribute> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttribute.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Attribute... attribute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element inside this one transaction.
      __deletionAdapterOfAttribute.handleMultiple(attribute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Attribute... attribute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per element; one failure rolls back the updates already made in this
      // call.
      __updateAdapterOfAttribute.handleMultiple(attribute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Attribute> getList(final List<Long> guids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Attribute WHERE guid IN (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : guids) {
      // A null guid is bound as NULL, which SQL IN never matches, so it contributes no row.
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
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of letting a wrong field be read.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfAttributeItem = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeItem");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // getCount sizes the list to the number of rows the query returned.
      final List<Attribute> _result = new ArrayList<Attribute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Attribute _item_1;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final StringPath _tmpPath;
        final String _tmp;
        // getString returns null for a NULL path column, and that null is passed to the converter
        // unchanged.
        _tmp = _cursor.getString(_cursorIndexOfPath);
        _tmpPath = __pathConverter.stringToPath(_tmp);
        final Long _tmpAttributeItem;
        // Numeric columns are checked with isNull first because getLong and getInt would read NULL
        // as 0, erasing the difference between no value and zero; text columns need no check since
        // getString yields null directly.
        if (_cursor.isNull(_cursorIndexOfAttributeItem)) {
          _tmpAttributeItem = null;
        } else {
          _tmpAttributeItem = _cursor.getLong(_cursorIndexOfAttributeItem);
        }
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpTextBlocks;
        _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
        final String _tmpTextHtml;
        _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        // Arguments follow the constructor order guid, path, attributeItem, sortIndex, text,
        // textBlocks, textHtml, type, value, url.
        _item_1 = new Attribute(_tmpGuid,_tmpPath,_tmpAttributeItem,_tmpSortIndex,_tmpText,_tmpTextBlocks,_tmpTextHtml,_tmpType,_tmpValue,_tmpUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<String>> getUsedOptionsValues() {
    // The query has no parameters, so the statement is acquired with an argument count of 0 and
    // reused unchanged for every re-run.
    final String _sql = "SELECT DISTINCT value from Attribute WHERE type = 12";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker to re-run call after each change to Attribute,
    // and false means a run is not wrapped in a transaction; the query runs later, while the
    // LiveData is observed, not inside this method.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute"}, false, new Callable<List<String>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Only one column is selected, so position 0 is the value; a NULL value becomes a null
            // element, which DISTINCT keeps at most once.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<Attribute> getAttributesByType(final int type) {
    // Uses the same row mapping as getList, filtered by one bound type instead of a guid list.
    final String _sql = "SELECT * from Attribute WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // type binds to index 1, the only placeholder.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfAttributeItem = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeItem");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final List<Attribute> _result = new ArrayList<Attribute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Attribute _item;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final StringPath _tmpPath;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPath);
        _tmpPath = __pathConverter.stringToPath(_tmp);
        final Long _tmpAttributeItem;
        if (_cursor.isNull(_cursorIndexOfAttributeItem)) {
          _tmpAttributeItem = null;
        } else {
          _tmpAttributeItem = _cursor.getLong(_cursorIndexOfAttributeItem);
        }
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpTextBlocks;
        _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
        final String _tmpTextHtml;
        _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item = new Attribute(_tmpGuid,_tmpPath,_tmpAttributeItem,_tmpSortIndex,_tmpText,_tmpTextBlocks,_tmpTextHtml,_tmpType,_tmpValue,_tmpUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
