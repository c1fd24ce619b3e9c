/*
 * Reads and writes the Item table through Room. Writes go through three adapters and one shared
 * UPDATE statement, all built in the constructor, and each write runs in its own transaction.
 * Reads build the SQL and bind arguments in placeholder order, then copy each cursor row into an
 * object field by field; 0/1 becomes a Boolean, and numbers or text become dates and paths through
 * one shared converter. ItemFull reads walk the cursor twice: the first pass collects keys, three
 * private fetchers fill per-key lists from Attribute, Date and Contact, and the second pass
 * attaches those lists. LiveData variants keep their bound statement and rerun on table changes.
 */
package cz.jalmevel.cityguide.preparator;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.jalmevel.cityguide.model.ItemFull;
import cz.jalmevel.et_importer.data.converter.PreparatorConverter;
import cz.jalmevel.et_importer.data.type.StringPath;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each public method overrides an ItemDao method. The instance holds the database handle, the four
 * write helpers and the converter. Every helper is bound to the database passed to the constructor
 * and is reused on every later call, so a new database needs a new instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDao_Impl extends ItemDao {
  // Every statement, transaction and query in this class runs against this database. It also
  // supplies the invalidation tracker that drives the LiveData queries, so all observers depend on
  // this one instance.
  private final RoomDatabase __db;

  // Binds all 26 Item columns to an INSERT OR REPLACE. A row that collides with an existing one on
  // a unique key is replaced instead of raising an error, so inserting the same guid twice
  // overwrites the first row's data.
  private final EntityInsertionAdapter<Item> __insertionAdapterOfItem;

  // Deletes by guid alone. The other fields of the Item passed in are never read, so a bare Item
  // carrying only the right guid removes the stored row.
  private final EntityDeletionOrUpdateAdapter<Item> __deletionAdapterOfItem;

  // Rewrites all 26 columns of the row whose guid matches, and binds the guid a 27th time for the
  // WHERE clause. OR ABORT makes a constraint violation fail the statement, and the surrounding
  // transaction in update() then rolls back.
  private final EntityDeletionOrUpdateAdapter<Item> __updateAdapterOfItem;

  // One reusable UPDATE used by setHidden. SharedSQLiteStatement hands the same compiled statement
  // back while it is free, so every acquire must be paired with a release or later callers get a
  // fresh statement each time.
  private final SharedSQLiteStatement __preparedStmtOfSetHidden;

  // The single converter shared by both write adapters, every read path and the relation fetchers.
  // Dates and StringPath values therefore cross the database boundary through the same object in
  // both directions.
  private final PreparatorConverter __preparatorConverter = new PreparatorConverter();

  // Only wires up the helpers and stores the database. No SQL runs here; each helper supplies its
  // query text through createQuery, and that text is used only when a DAO method executes.
  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method below must fill placeholders in the exact order of the column list in
    // createQuery. Column n in the list is bind index n, so a reordering in one place without the
    // other would write values into the wrong columns.
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // 26 columns and 26 placeholders. Adding a column means changing this list, this bind
        // method, the update adapter's SQL and bind, and every cursor read further down, because
        // all of them address columns by name or position.
        return "INSERT OR REPLACE INTO `Item` (`guid`,`iconId`,`iconUrl`,`searchText`,`hidden`,`sortIndex`,`type`,`time`,`title`,`titleNormalized`,`itemSection`,`url`,`subtitle`,`place`,`text`,`textHtml`,`textBlocks`,`tags`,`latitude`,`longitude`,`releaseDate`,`startDate`,`endDate`,`thumbnailPath`,`thumbnailUrl`,`itemContactCard`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // guid is a primitive long on Item, so it is bound directly with no null check. Every
        // other field below is nullable and binds SQL NULL when absent.
        stmt.bindLong(1, value.getGuid());
        if (value.getIconId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIconId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getSearchText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSearchText());
        }
        // hidden is a nullable Boolean stored as an integer. True becomes 1, false becomes 0, and
        // null stays NULL, so the column keeps three states rather than collapsing null into
        // false.
        final Integer _tmp;
        if (value.getHidden() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHidden() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSortIndex());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        if (value.getTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTime());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getTitleNormalized() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitleNormalized());
        }
        if (value.getItemSection() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getItemSection());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUrl());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubtitle());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPlace());
        }
        if (value.getText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getText());
        }
        if (value.getTextHtml() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTextHtml());
        }
        if (value.getTextBlocks() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTextBlocks());
        }
        if (value.getTags() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTags());
        }
        // Latitude and longitude are bound as doubles. Every read path in this class fetches them
        // with getFloat, so values come back at float precision; for example, a value with nine
        // significant digits is rounded to about seven on the way back.
        if (value.getLatitude() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getLongitude());
        }
        // Dates are not stored directly. The converter turns each java.util.Date into a Long, and
        // a null Long binds NULL. It does not matter whether the null comes from a null date or
        // from the converter itself.
        final Long _tmp_1;
        _tmp_1 = __preparatorConverter.dateToTimestamp(value.getReleaseDate());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __preparatorConverter.dateToTimestamp(value.getStartDate());
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __preparatorConverter.dateToTimestamp(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        // thumbnailPath is a StringPath flattened to text by the converter. The read paths turn it
        // back with stringToPath, so the two converter methods must stay inverses of each other
        // for a stored path to survive a round trip.
        final String _tmp_4;
        _tmp_4 = __preparatorConverter.pathToString(value.getThumbnailPath());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getThumbnailUrl());
        }
        // The ItemFull reads use itemContactCard as the key for finding contacts. A NULL here
        // means the item gets an empty contacts list on read.
        if (value.getItemContactCard() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getItemContactCard());
        }
      }
    };
    // Only the guid is bound into the DELETE, so the stored row goes away no matter what the other
    // fields of the passed object hold.
    this.__deletionAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Item` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    // The update adapter shares its column order and null handling with the insert adapter above.
    // The only difference is the extra guid bound at the end for the WHERE clause.
    this.__updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // SET includes guid itself, bound from the same value as the WHERE guid. The key therefore
        // never changes through this path; moving a row to a new guid needs a delete followed by
        // an insert.
        return "UPDATE OR ABORT `Item` SET `guid` = ?,`iconId` = ?,`iconUrl` = ?,`searchText` = ?,`hidden` = ?,`sortIndex` = ?,`type` = ?,`time` = ?,`title` = ?,`titleNormalized` = ?,`itemSection` = ?,`url` = ?,`subtitle` = ?,`place` = ?,`text` = ?,`textHtml` = ?,`textBlocks` = ?,`tags` = ?,`latitude` = ?,`longitude` = ?,`releaseDate` = ?,`startDate` = ?,`endDate` = ?,`thumbnailPath` = ?,`thumbnailUrl` = ?,`itemContactCard` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // Indexes 1 to 26 mirror the insert adapter's bind exactly. Keep the two in step when
        // columns change, or one path will write shifted values.
        stmt.bindLong(1, value.getGuid());
        if (value.getIconId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIconId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        if (value.getSearchText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSearchText());
        }
        final Integer _tmp;
        if (value.getHidden() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHidden() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSortIndex());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        }
        if (value.getTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTime());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getTitleNormalized() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitleNormalized());
        }
        if (value.getItemSection() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getItemSection());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUrl());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSubtitle());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPlace());
        }
        if (value.getText() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getText());
        }
        if (value.getTextHtml() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTextHtml());
        }
        if (value.getTextBlocks() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTextBlocks());
        }
        if (value.getTags() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTags());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getLongitude());
        }
        final Long _tmp_1;
        _tmp_1 = __preparatorConverter.dateToTimestamp(value.getReleaseDate());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __preparatorConverter.dateToTimestamp(value.getStartDate());
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __preparatorConverter.dateToTimestamp(value.getEndDate());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __preparatorConverter.pathToString(value.getThumbnailPath());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getThumbnailUrl());
        }
        if (value.getItemContactCard() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getItemContactCard());
        }
        // Index 27 fills the WHERE guid placeholder. An unbound placeholder counts as NULL in
        // SQLite, so without this line the UPDATE would match no row and silently change nothing.
        stmt.bindLong(27, value.getGuid());
      }
    };
    // Holds only the UPDATE text. setHidden binds the two values each time it acquires the
    // statement.
    this.__preparedStmtOfSetHidden = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the hidden flag and placeholder 2 is the guid. setHidden binds them in
        // that order.
        final String _query = "UPDATE Item SET hidden=? WHERE guid = ?";
        return _query;
      }
    };
  }

  // Inserts every item in one transaction. If any insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the whole batch back, so no partial set of rows is ever
  // committed.
  @Override
  public void insert(final Item... items) {
    // Fails fast when the current thread is inside a suspending Room transaction, a context where
    // these blocking calls are not allowed. The check runs before the transaction opens, so
    // nothing is left half-started.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Follows the same transaction pattern as the varargs overload, for a List. An empty list writes
  // nothing and still opens and commits an empty transaction.
  @Override
  public void insert(final List<? extends Item> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each item by guid in one transaction. An item whose guid is not stored is passed over
  // without error, because a DELETE that matches no row is not a failure.
  @Override
  public void delete(final Item... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per item and sums the affected-row counts. The total
      // is dropped because this method returns void, so callers cannot learn how many rows went
      // away.
      __deletionAdapterOfItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each item by guid in one transaction. An item with no stored row changes nothing. A
  // constraint violation aborts the statement, and the exception skips setTransactionSuccessful so
  // the whole batch rolls back.
  @Override
  public void update(final Item... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is bound and run through the same statement in turn. Items are handled in
      // argument order, which only matters if two of them carry the same guid: the later one wins.
      __updateAdapterOfItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes only the hidden column of one row and leaves every other field untouched. This avoids
  // reading the whole Item just to flip one flag, which update would require because it rewrites
  // all 26 columns.
  @Override
  public void setHidden(final long guid, final boolean hidden) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released only in the finally block after the
    // transaction ends. This keeps a concurrent setHidden from receiving the same statement while
    // it is still bound.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetHidden.acquire();
    int _argIndex = 1;
    // Booleans are stored as 1 or 0, the same encoding the insert and update adapters use. The
    // read paths therefore map values from all three writers back the same way.
    final int _tmp = hidden ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, guid);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, and that number is discarded. A
      // guid that matches no row changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement for reuse even when the update threw,
      // so a failed call does not keep the shared statement checked out.
      __preparedStmtOfSetHidden.release(_stmt);
    }
  }

  // Synchronous read of plain Item rows for the given guids, with no attributes, dates or
  // contacts. The result follows the database's row order, not the order of the guids list, and a
  // guid with no row simply contributes nothing.
  @Override
  public List<Item> getList(final List<Long> guids) {
    // The SQL is assembled at call time because the IN list needs one placeholder per guid. For
    // example, three guids produce SELECT * from Item WHERE guid IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Item WHERE guid IN (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders appended above.
    // RoomSQLiteQuery.acquire takes a pooled query object that can hold that many arguments, and
    // release at the end returns it to the pool.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding is 1-based in list order. A null element binds NULL, which never satisfies guid IN,
    // so it matches nothing. A guid listed twice still returns its row only once, because IN tests
    // membership.
    for (Long _item : guids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The false flag tells DBUtil.query not to copy the cursor. This method reads the rows once,
    // front to back.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than once per row.
      // getColumnIndexOrThrow throws if the result lacks a column, so a renamed column fails
      // loudly here instead of reading the wrong data.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
      final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
      final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
      // The capacity is the cursor's row count, so the list is not resized while it fills.
      final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Item _item_1;
        final long _tmpGuid;
        // guid is read as a primitive. Each nullable numeric column below checks isNull first, so
        // a NULL becomes a Java null instead of a number.
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final Integer _tmpIconId;
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        final String _tmpIconUrl;
        // String columns are read directly with getString, which gives null for a NULL column
        // here. No isNull check is made for text.
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpSearchText;
        _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
        final Boolean _tmpHidden;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfHidden)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHidden);
        }
        if (_tmp == null) {
          _tmpHidden = null;
        } else {
          // Any non-zero integer reads as true. For example, a stored 2 becomes true, 0 becomes
          // false, and NULL becomes null.
          _tmpHidden = _tmp != 0;
        }
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpTitleNormalized;
        _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
        // itemSection is read as a Long. The fixed section filters in the queries further down
        // compare against this column.
        final Long _tmpItemSection;
        if (_cursor.isNull(_cursorIndexOfItemSection)) {
          _tmpItemSection = null;
        } else {
          _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpTextHtml;
        _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
        final String _tmpTextBlocks;
        _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        // Latitude is read with getFloat, so a value written through bindDouble is narrowed to
        // float precision on the way back.
        final Float _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
        }
        final Float _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
        }
        // java.util.Date is written out in full because Date in this package names the Date entity
        // that the relation fetchers build.
        final java.util.Date _tmpReleaseDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
        }
        // A NULL column reaches the converter as a null Long. The converter alone decides which
        // Date, if any, that becomes.
        _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
        final java.util.Date _tmpStartDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
        final java.util.Date _tmpEndDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
        final StringPath _tmpThumbnailPath;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
        _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final Long _tmpItemContactCard;
        if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
          _tmpItemContactCard = null;
        } else {
          _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
        }
        // Item is built through its constructor, so the argument order here must follow that
        // constructor's parameter order. If the two differ in order, values of the same type could
        // land in swapped fields without a compile error.
        _item_1 = new Item(_tmpGuid,_tmpIconId,_tmpIconUrl,_tmpSearchText,_tmpHidden,_tmpSortIndex,_tmpType,_tmpTime,_tmpTitle,_tmpTitleNormalized,_tmpItemSection,_tmpUrl,_tmpSubtitle,_tmpPlace,_tmpText,_tmpTextHtml,_tmpTextBlocks,_tmpTags,_tmpLatitude,_tmpLongitude,_tmpReleaseDate,_tmpStartDate,_tmpEndDate,_tmpThumbnailPath,_tmpThumbnailUrl,_tmpItemContactCard);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released in finally, so an exception while
      // mapping a row leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns ItemFull objects with their attributes, dates and contacts for the given guids,
  // synchronously. It runs the Item query plus one query per non-empty relation map; if no guid
  // matches, all three relation fetchers return before querying.
  @Override
  public List<ItemFull> getListFull(final List<Long> guids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Item WHERE  guid IN (");
    // The IN list is built exactly as in getList: one placeholder per element, including null
    // elements, which bind NULL and match nothing.
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : guids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // true lets DBUtil.query copy the result into memory. This cursor is walked twice, once to
    // gather keys and once to build objects, and the second walk must see the same rows.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
      final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
      final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
      // Three maps from key to list. Attributes and dates are keyed by the item's guid, and
      // contacts by its itemContactCard. LongSparseArray keeps each key once, so rows repeating a
      // key share one list.
      final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
      final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
      final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
      // The first pass only registers keys with empty lists and builds no objects. This lets each
      // relation fetcher load all children of its table in one batched query instead of one query
      // per row.
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
        if (_tmpAttributesCollection == null) {
          _tmpAttributesCollection = new ArrayList<Attribute>();
          _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
        if (_tmpDatesCollection == null) {
          _tmpDatesCollection = new ArrayList<Date>();
          _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
        }
        // An item with a NULL itemContactCard registers no contact key, so it never triggers a
        // contact lookup and later receives a fresh empty list.
        if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
          ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
          if (_tmpContactsCollection == null) {
            _tmpContactsCollection = new ArrayList<Contact>();
            _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
          }
        }
      }
      // Rewinds before the second pass. moveToNext from position -1 lands on the first row again,
      // so both passes see the same rows in the same order.
      _cursor.moveToPosition(-1);
      // Each fetcher fills, in place, the lists already stored in its map. The three calls are
      // independent of one another, but all of them must finish before the second pass reads the
      // maps.
      __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
      __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
      __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
      // The result holds one ItemFull per cursor row, so the row count fixes the capacity.
      final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ItemFull _item_1;
        ArrayList<Attribute> _tmpAttributesCollection_1 = null;
        final long _tmpKey_3;
        _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
        // Looks up the list that was filled for this guid. The fallback below only applies if no
        // list was registered, and then the item gets an empty list rather than null.
        _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
        if (_tmpAttributesCollection_1 == null) {
          _tmpAttributesCollection_1 = new ArrayList<Attribute>();
        }
        ArrayList<Date> _tmpDatesCollection_1 = null;
        final long _tmpKey_4;
        _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
        _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
        if (_tmpDatesCollection_1 == null) {
          _tmpDatesCollection_1 = new ArrayList<Date>();
        }
        ArrayList<Contact> _tmpContactsCollection_1 = null;
        if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
          // Items that share an itemContactCard receive the very same ArrayList instance. Adding
          // to or removing from one item's contacts list therefore shows up in the others'.
          _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
        }
        if (_tmpContactsCollection_1 == null) {
          _tmpContactsCollection_1 = new ArrayList<Contact>();
        }
        // ItemFull is filled through setters, one per column, rather than through a constructor
        // like Item. The cursor positions found above feed each setter by column name.
        _item_1 = new ItemFull();
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        _item_1.setGuid(_tmpGuid);
        final Integer _tmpIconId;
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        _item_1.setIconId(_tmpIconId);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _item_1.setIconUrl(_tmpIconUrl);
        final String _tmpSearchText;
        _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
        _item_1.setSearchText(_tmpSearchText);
        final Boolean _tmpHidden;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfHidden)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHidden);
        }
        if (_tmp == null) {
          _tmpHidden = null;
        } else {
          _tmpHidden = _tmp != 0;
        }
        _item_1.setHidden(_tmpHidden);
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        _item_1.setSortIndex(_tmpSortIndex);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item_1.setType(_tmpType);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item_1.setTime(_tmpTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1.setTitle(_tmpTitle);
        final String _tmpTitleNormalized;
        _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
        _item_1.setTitleNormalized(_tmpTitleNormalized);
        final Long _tmpItemSection;
        if (_cursor.isNull(_cursorIndexOfItemSection)) {
          _tmpItemSection = null;
        } else {
          _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
        }
        _item_1.setItemSection(_tmpItemSection);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item_1.setUrl(_tmpUrl);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item_1.setSubtitle(_tmpSubtitle);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _item_1.setPlace(_tmpPlace);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item_1.setText(_tmpText);
        final String _tmpTextHtml;
        _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
        _item_1.setTextHtml(_tmpTextHtml);
        final String _tmpTextBlocks;
        _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
        _item_1.setTextBlocks(_tmpTextBlocks);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        _item_1.setTags(_tmpTags);
        final Float _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
        }
        _item_1.setLatitude(_tmpLatitude);
        final Float _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
        }
        _item_1.setLongitude(_tmpLongitude);
        final java.util.Date _tmpReleaseDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
        }
        _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
        _item_1.setReleaseDate(_tmpReleaseDate);
        final java.util.Date _tmpStartDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
        _item_1.setStartDate(_tmpStartDate);
        final java.util.Date _tmpEndDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
        _item_1.setEndDate(_tmpEndDate);
        final StringPath _tmpThumbnailPath;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
        _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
        _item_1.setThumbnailPath(_tmpThumbnailPath);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _item_1.setThumbnailUrl(_tmpThumbnailUrl);
        final Long _tmpItemContactCard;
        if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
          _tmpItemContactCard = null;
        } else {
          _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
        }
        _item_1.setItemContactCard(_tmpItemContactCard);
        // Relation lists are attached last. Each is non-null and may be empty, so callers can
        // iterate without null checks.
        _item_1.setAttributes(_tmpAttributesCollection_1);
        _item_1.setDates(_tmpDatesCollection_1);
        _item_1.setContacts(_tmpContactsCollection_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // An observable lookup of one ItemFull. The LiveData emits null while no row has this guid and
  // re-emits whenever Attribute, Date, Contact or Item changes, even if the change touches a
  // different item.
  @Override
  public LiveData<ItemFull> loadByGuid(final long guid) {
    final String _sql = "SELECT * from Item WHERE guid = ? LIMIT 1";
    // Bound once here and kept for the lifetime of the LiveData. Every rerun queries the same
    // guid; watching another guid needs another call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    // Passing all four tables means a write to any related table, not only Item, reruns the query.
    // The false argument means the callable does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Attribute","Date","Contact","Item"}, false, new Callable<ItemFull>() {
      @Override
      public ItemFull call() throws Exception {
        // call() runs on each invalidation while the LiveData is active. It closes its cursor each
        // time but leaves the statement bound for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // With LIMIT 1 this first pass sees at most one row, so each map ends up holding at most
          // one key.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // Rewinds so that moveToFirst below starts from the same single row the first pass
          // registered.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
          final ItemFull _result;
          // LIMIT 1 yields at most one row. With none, moveToFirst fails and the LiveData receives
          // null.
          if(_cursor.moveToFirst()) {
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              // A contact list is looked up only when the card column is non-NULL. Otherwise the
              // fallback below supplies an empty list.
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _result = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _result.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _result.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _result.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _result.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _result.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _result.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _result.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _result.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _result.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _result.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _result.setTextHtml(_tmpTextHtml);
            final String _tmpTextBlocks;
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _result.setTextBlocks(_tmpTextBlocks);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _result.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _result.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _result.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _result.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _result.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _result.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _result.setItemContactCard(_tmpItemContactCard);
            _result.setAttributes(_tmpAttributesCollection_1);
            _result.setDates(_tmpDatesCollection_1);
            _result.setContacts(_tmpContactsCollection_1);
          } else {
            _result = null;
          }
          // The object returned here becomes the LiveData's next value. Each rerun builds a new
          // ItemFull rather than updating the previous one.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the garbage collector finalizes this callable. Until
      // then the LiveData may rerun it at any time, so it cannot be released after a single call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable form of getListFull. The guid list is read and bound once at call time, so changes
  // to the passed list afterwards do not affect the query.
  @Override
  public LiveData<List<ItemFull>> loadByGuids(final List<Long> guids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Item WHERE  guid IN (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // For example, guids [3, null, 8] give three placeholders with 3, NULL and 8 bound in that
    // order. The NULL slot matches no row.
    for (Long _item : guids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Any write to Attribute, Date, Contact or Item triggers a rerun, and the whole list is
    // rebuilt each time rather than updated piece by piece.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        // The same two-pass read as getListFull, repeated on every invalidation. The true flag
        // again allows the cursor to be copied so both passes can walk it.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // First pass: every distinct guid and every non-NULL contact card gets exactly one empty
          // list, however many rows carry it.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // Rewinds and fetches relations before any ItemFull exists. After this point the maps
          // hold the final children for every key.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
          // One ItemFull per row. Since guid values in this IN query come from distinct rows,
          // duplicates would only appear if Item itself holds repeated guids.
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemFull _item_1;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              // Contacts are found by the item's card value, not its guid. Two items pointing at
              // the same card get the same list.
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item_1 = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item_1.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _item_1.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item_1.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item_1.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item_1.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item_1.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item_1.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item_1.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item_1.setTextHtml(_tmpTextHtml);
            final String _tmpTextBlocks;
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _item_1.setTextBlocks(_tmpTextBlocks);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item_1.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item_1.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item_1.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item_1.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item_1.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item_1.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item_1.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item_1.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item_1.setItemContactCard(_tmpItemContactCard);
            _item_1.setAttributes(_tmpAttributesCollection_1);
            _item_1.setDates(_tmpDatesCollection_1);
            _item_1.setContacts(_tmpContactsCollection_1);
            _result.add(_item_1);
          }
          // The list is handed to the LiveData. Observers receive a new list object on each rerun.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound statement once the callable is collected. This is the only release
      // point for this query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable ItemFull list for items whose url is in urls, sorted by sortIndex. Rows with a NULL
  // sortIndex come first, because SQLite orders NULL below every value.
  @Override
  public LiveData<List<ItemFull>> loadByUrls(final List<String> urls) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Item WHERE url IN (");
    final int _inputSize = urls.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // SortIndex differs only in case from the sortIndex column. SQLite column names are
    // case-insensitive, so this sorts by that column. Rows with equal sortIndex have no fixed
    // relative order.
    _stringBuilder.append(") ORDER BY SortIndex");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Urls are bound as strings in list order. A null url binds NULL and never matches, since IN
    // compares by equality.
    for (String _item : urls) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        // The same two-pass read as the other list queries. The second pass keeps the cursor
        // order, so the ORDER BY above carries through to the result list.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // Collects keys in cursor order. The maps themselves keep keys sorted, but that affects
          // only the relation queries, not the result order.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // Rewinds so the second pass starts from the first sorted row again.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
          // The result list follows the cursor, so index 0 is the item with the lowest sortIndex,
          // or one with NULL.
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemFull _item_1;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              // Looks up contacts by card. A card registered in the first pass always has a list
              // here, filled or empty.
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item_1 = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item_1.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _item_1.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item_1.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item_1.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item_1.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item_1.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item_1.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item_1.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item_1.setTextHtml(_tmpTextHtml);
            final String _tmpTextBlocks;
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _item_1.setTextBlocks(_tmpTextBlocks);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item_1.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item_1.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item_1.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item_1.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item_1.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item_1.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item_1.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item_1.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item_1.setItemContactCard(_tmpItemContactCard);
            _item_1.setAttributes(_tmpAttributesCollection_1);
            _item_1.setDates(_tmpDatesCollection_1);
            _item_1.setContacts(_tmpContactsCollection_1);
            _result.add(_item_1);
          }
          // Returns the sorted list to the LiveData, which delivers it to observers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement and its bound urls stay alive until this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes every item whose itemSection is 10, ordered by startDate ascending so the earliest
  // comes first; rows with a NULL startDate come before all others. No LIMIT applies, so the list
  // grows with the table.
  @Override
  public LiveData<List<ItemFull>> loadNewestEvents() {
    final String _sql = "SELECT * from Item WHERE itemSection = 10 ORDER BY startDate";
    // No arguments, so the pooled query is acquired with a count of 0 and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        // Each rerun reads the full set of matching items plus their relations. Cost therefore
        // scales with the number of items in that section.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // Registers each item's guid for attributes and dates, and its card for contacts, before
          // any relation query runs.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // Relations are loaded in at most one batch per table for this rerun, or in several
          // batches when more than 999 keys were collected.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
          // The list keeps the startDate order of the cursor.
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemFull _item;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              // Contacts come from the card-keyed map. Items without a card fall through to a new
              // empty list.
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _item.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item.setTextHtml(_tmpTextHtml);
            final String _tmpTextBlocks;
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _item.setTextBlocks(_tmpTextBlocks);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item.setItemContactCard(_tmpItemContactCard);
            _item.setAttributes(_tmpAttributesCollection_1);
            _item.setDates(_tmpDatesCollection_1);
            _item.setContacts(_tmpContactsCollection_1);
            _result.add(_item);
          }
          // Delivered as the LiveData's new value each time any tracked table changes.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement has no bound arguments, but it still comes from the pool and is returned
      // here.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes up to bumper items whose itemSection is 11, newest releaseDate first. Items with a
  // NULL releaseDate sort last under DESC.
  @Override
  public LiveData<List<ItemFull>> loadNewestMessages(final int bumper) {
    final String _sql = "SELECT * from Item WHERE itemSection = 11 ORDER BY releaseDate DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bumper fills the LIMIT placeholder. For example, 20 returns up to 20 rows and 0 returns
    // none; in SQLite a negative LIMIT removes the bound entirely.
    _statement.bindLong(_argIndex, bumper);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        // Each rerun applies the same limit bound at call time, so a larger bumper needs a new
        // call.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // At most bumper rows are walked here, so the maps hold at most bumper guid keys.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // Rewinds, then loads the relations for just those limited rows. Children of items cut
          // off by LIMIT are never queried.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
          // Capacity equals the limited row count.
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemFull _item;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              // Contacts are looked up by card. Messages sharing a card share the list instance.
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _item.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item.setTextHtml(_tmpTextHtml);
            final String _tmpTextBlocks;
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _item.setTextBlocks(_tmpTextBlocks);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item.setItemContactCard(_tmpItemContactCard);
            _item.setAttributes(_tmpAttributesCollection_1);
            _item.setDates(_tmpDatesCollection_1);
            _item.setContacts(_tmpContactsCollection_1);
            _result.add(_item);
          }
          // The list is in descending releaseDate order, as the cursor returned it.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement once the LiveData's callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes items whose non-empty titleNormalized matches a LIKE pattern. The query string is
  // used as the pattern unchanged, so callers must supply any % or _ wildcards themselves.
  @Override
  public LiveData<List<ItemFull>> loadBySearchText(final String query) {
    // For example, %park% matches any title containing park, while plain park matches only a title
    // equal to it, ignoring ASCII case under SQLite's default LIKE. A NULL titleNormalized fails
    // the <> '' test as well.
    final String _sql = "SELECT * from Item WHERE titleNormalized <> '' AND titleNormalized LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query binds NULL. LIKE NULL is never true, so the LiveData then emits an empty list.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        // Reruns whenever any of the four tables changes, rebuilding every matching item with its
        // relations.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // The first pass registers keys for every matching item before any relation query runs.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // Relations are fetched after the rewind, only for the items that matched the pattern.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
          // The query has no ORDER BY, so the result follows whatever order SQLite returns.
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemFull _item;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              // A search hit without a contact card gets an empty contacts list below.
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _item.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item.setTextHtml(_tmpTextHtml);
            final String _tmpTextBlocks;
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _item.setTextBlocks(_tmpTextBlocks);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item.setItemContactCard(_tmpItemContactCard);
            _item.setAttributes(_tmpAttributesCollection_1);
            _item.setDates(_tmpDatesCollection_1);
            _item.setContacts(_tmpContactsCollection_1);
            _result.add(_item);
          }
          // Delivered to observers as a new list on every rerun.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound pattern lives until this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronously counts items in one section released strictly after the given date. For example,
  // with releases at t=5 and t=9 and a cut-off of 5, only the t=9 item counts, giving 1.
  @Override
  public int getNewItemCount(final long itemSection, final java.util.Date releaseDate) {
    // COUNT(releaseDate) skips NULL dates, which the > comparison would exclude anyway, so the
    // result equals the number of matching rows.
    final String _sql = "SELECT COUNT(releaseDate) from Item WHERE itemSection = ? AND releaseDate > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemSection);
    _argIndex = 2;
    final Long _tmp;
    // The date goes through the same converter as stored dates, so both sides compare in one
    // encoding. A null date binds NULL, releaseDate > NULL is never true, and the count is 0.
    _tmp = __preparatorConverter.dateToTimestamp(releaseDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always produces one row. The 0 fallback only covers a cursor without a row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released together with the cursor, since this call runs once.
      _statement.release();
    }
  }

  // Synchronous lookup of one ItemFull matching either the guid or the url. Returns null when
  // neither matches.
  @Override
  public ItemFull loadByGuidOrUrl(final long itemGuid, final String itemUrl) {
    // There is no ORDER BY. When the guid matches one row and the url another, the query does not
    // fix which one LIMIT 1 keeps.
    final String _sql = "SELECT * from Item WHERE guid = ? OR url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemGuid);
    _argIndex = 2;
    // A null url binds NULL, so url = NULL never holds and only the guid can match.
    if (itemUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemUrl);
    }
    __db.assertNotSuspendingTransaction();
    // true allows the cursor copy that the two passes rely on, as in the other ItemFull reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
      final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
      final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
      final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
      final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
      final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
      // At most one row, so at most one key per map, and the relation fetchers run with one key
      // each.
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
        if (_tmpAttributesCollection == null) {
          _tmpAttributesCollection = new ArrayList<Attribute>();
          _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
        if (_tmpDatesCollection == null) {
          _tmpDatesCollection = new ArrayList<Date>();
          _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
        }
        if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
          final long _tmpKey_2;
          _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
          ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
          if (_tmpContactsCollection == null) {
            _tmpContactsCollection = new ArrayList<Contact>();
            _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
          }
        }
      }
      // Rewinds so moveToFirst and the relation lookups below see the one matched row.
      _cursor.moveToPosition(-1);
      __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
      __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
      __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
      final ItemFull _result;
      // No row means moveToFirst fails and null is returned. There is no empty ItemFull.
      if(_cursor.moveToFirst()) {
        ArrayList<Attribute> _tmpAttributesCollection_1 = null;
        final long _tmpKey_3;
        _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
        _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
        if (_tmpAttributesCollection_1 == null) {
          _tmpAttributesCollection_1 = new ArrayList<Attribute>();
        }
        ArrayList<Date> _tmpDatesCollection_1 = null;
        final long _tmpKey_4;
        _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
        _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
        if (_tmpDatesCollection_1 == null) {
          _tmpDatesCollection_1 = new ArrayList<Date>();
        }
        ArrayList<Contact> _tmpContactsCollection_1 = null;
        if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
          final long _tmpKey_5;
          _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
          // With no card, the fallback below supplies an empty contacts list.
          _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
        }
        if (_tmpContactsCollection_1 == null) {
          _tmpContactsCollection_1 = new ArrayList<Contact>();
        }
        _result = new ItemFull();
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        _result.setGuid(_tmpGuid);
        final Integer _tmpIconId;
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        _result.setIconId(_tmpIconId);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _result.setIconUrl(_tmpIconUrl);
        final String _tmpSearchText;
        _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
        _result.setSearchText(_tmpSearchText);
        final Boolean _tmpHidden;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfHidden)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHidden);
        }
        if (_tmp == null) {
          _tmpHidden = null;
        } else {
          _tmpHidden = _tmp != 0;
        }
        _result.setHidden(_tmpHidden);
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        _result.setSortIndex(_tmpSortIndex);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpTitleNormalized;
        _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
        _result.setTitleNormalized(_tmpTitleNormalized);
        final Long _tmpItemSection;
        if (_cursor.isNull(_cursorIndexOfItemSection)) {
          _tmpItemSection = null;
        } else {
          _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
        }
        _result.setItemSection(_tmpItemSection);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _result.setSubtitle(_tmpSubtitle);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _result.setPlace(_tmpPlace);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final String _tmpTextHtml;
        _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
        _result.setTextHtml(_tmpTextHtml);
        final String _tmpTextBlocks;
        _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
        _result.setTextBlocks(_tmpTextBlocks);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        _result.setTags(_tmpTags);
        final Float _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Float _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final java.util.Date _tmpReleaseDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
        }
        _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
        _result.setReleaseDate(_tmpReleaseDate);
        final java.util.Date _tmpStartDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
        }
        _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
        _result.setStartDate(_tmpStartDate);
        final java.util.Date _tmpEndDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
        }
        _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
        _result.setEndDate(_tmpEndDate);
        final StringPath _tmpThumbnailPath;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
        _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
        _result.setThumbnailPath(_tmpThumbnailPath);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        final Long _tmpItemContactCard;
        if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
          _tmpItemContactCard = null;
        } else {
          _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
        }
        _result.setItemContactCard(_tmpItemContactCard);
        _result.setAttributes(_tmpAttributesCollection_1);
        _result.setDates(_tmpDatesCollection_1);
        _result.setContacts(_tmpContactsCollection_1);
      } else {
        _result = null;
      }
      // The object is built fresh on each call; nothing is cached between calls.
      return _result;
    } finally {
      _cursor.close();
      // Cursor and pooled query are released in finally whether or not the mapping throws.
      _statement.release();
    }
  }

  // Observes up to five items in one fixed section that have both an attribute of type 18 with
  // value above 3, and an attribute of type 1 with a non-NULL url and sortIndex 1.
  @Override
  public LiveData<List<ItemFull>> loadImportantEventsForPisek() {
    // The aliases A and B join separately, so an item with two qualifying type 18 attributes
    // appears twice. LIMIT 5 counts joined rows, so duplicates can leave fewer than five distinct
    // items. SELECT I.* keeps only Item columns, which lets the name lookups below work.
    final String _sql = "SELECT I.* FROM Item AS I INNER JOIN Attribute AS A ON I.guid = A.attributeItem INNER JOIN Attribute AS B ON I.guid = B.attributeItem WHERE I.itemSection = 1100000000006440000 AND A.type = 18 AND A.value > 3 AND B.type = 1 AND B.url IS NOT NULL AND B.sortIndex = 1 LIMIT 5";
    // No arguments; every filter value is written into the SQL itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        // Although the query joins Attribute, the relation fetcher still loads each item's full
        // attribute list, not just the matching ones.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // A guid that appears in several joined rows is registered once, so its relation lists
          // are loaded once.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // The rewind makes the second pass revisit every joined row, duplicates included.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
          // A guid seen in several rows produces several ItemFull objects. They share the same
          // attribute, date and contact lists, because each map holds one list per key.
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemFull _item;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              // Contacts are looked up by card, independently of the attribute join.
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _item.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item.setTextHtml(_tmpTextHtml);
            final String _tmpTextBlocks;
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _item.setTextBlocks(_tmpTextBlocks);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item.setItemContactCard(_tmpItemContactCard);
            _item.setAttributes(_tmpAttributesCollection_1);
            _item.setDates(_tmpDatesCollection_1);
            _item.setContacts(_tmpContactsCollection_1);
            _result.add(_item);
          }
          // Returns up to five entries, and possibly repeated items.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is freed only with the callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes items that have at least one row in Date. The method only reads; nothing is deleted
  // here.
  @Override
  public LiveData<List<ItemFull>> loadAllToBeDeleted() {
    // The join yields one row per matching Date row. An item with three dates appears three times,
    // and an item with none is absent from the result.
    final String _sql = "SELECT I.* FROM Item I JOIN Date D1 ON (I.guid = D1.dateItem)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Attribute","Date","Contact","Item"}, false, new Callable<List<ItemFull>>() {
      @Override
      public List<ItemFull> call() throws Exception {
        // Only Item columns are selected through I.*, so the cursor's column names match those of
        // the plain Item queries.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // Repeated guids from the join collapse into one map entry, so each item's dates are
          // fetched once.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // After the rewind, all duplicate rows are walked again.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
          // One entry per joined row, so the list length equals the total number of matching Date
          // rows, not the number of items.
          final List<ItemFull> _result = new ArrayList<ItemFull>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ItemFull _item;
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            // Every copy of an item receives the same dates list instance, holding all of its Date
            // rows.
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _item = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _item.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item.setTextHtml(_tmpTextHtml);
            final String _tmpTextBlocks;
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _item.setTextBlocks(_tmpTextBlocks);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _item.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _item.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _item.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _item.setItemContactCard(_tmpItemContactCard);
            _item.setAttributes(_tmpAttributesCollection_1);
            _item.setDates(_tmpDatesCollection_1);
            _item.setContacts(_tmpContactsCollection_1);
            _result.add(_item);
          }
          // Emitted anew whenever any of the four tables changes.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the first item that has an attribute of type 14 whose value equals beaconString,
  // ignoring case. Emits null when none matches.
  @Override
  public LiveData<ItemFull> loadByBeaconString(final String beaconString) {
    // LOWER on both sides makes the match case-insensitive. SQLite's built-in LOWER folds ASCII
    // letters only, so AB12 matches ab12, while non-ASCII letters must match case exactly.
    final String _sql = "SELECT I.* from Item AS I INNER JOIN Attribute AS A ON I.guid = A.attributeItem WHERE A.type = 14 AND LOWER(A.value) = LOWER(?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null beaconString binds NULL. LOWER(NULL) is NULL and equality with NULL never holds, so
    // the LiveData emits null.
    if (beaconString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, beaconString);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"Attribute","Date","Contact","Item"}, false, new Callable<ItemFull>() {
      @Override
      public ItemFull call() throws Exception {
        // If several items carry the same value, LIMIT 1 without an ORDER BY leaves the choice
        // among them to SQLite.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfSearchText = CursorUtil.getColumnIndexOrThrow(_cursor, "searchText");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndexOrThrow(_cursor, "titleNormalized");
          final int _cursorIndexOfItemSection = CursorUtil.getColumnIndexOrThrow(_cursor, "itemSection");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "textHtml");
          final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "textBlocks");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndexOrThrow(_cursor, "itemContactCard");
          final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
          final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
          final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
          // At most one row, so each map registers at most one key.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
            if (_tmpAttributesCollection == null) {
              _tmpAttributesCollection = new ArrayList<Attribute>();
              _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
            }
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
            if (_tmpDatesCollection == null) {
              _tmpDatesCollection = new ArrayList<Date>();
              _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
            }
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_2;
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
              ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
              if (_tmpContactsCollection == null) {
                _tmpContactsCollection = new ArrayList<Contact>();
                _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
              }
            }
          }
          // Rewinds and loads that item's full relations, including all of its attributes, not
          // only the matching one.
          _cursor.moveToPosition(-1);
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_collectionAttributes);
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_collectionDates);
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_collectionContacts);
          final ItemFull _result;
          // An empty result leaves moveToFirst false, and the else branch below sets null.
          if(_cursor.moveToFirst()) {
            ArrayList<Attribute> _tmpAttributesCollection_1 = null;
            final long _tmpKey_3;
            _tmpKey_3 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpAttributesCollection_1 = _collectionAttributes.get(_tmpKey_3);
            if (_tmpAttributesCollection_1 == null) {
              _tmpAttributesCollection_1 = new ArrayList<Attribute>();
            }
            ArrayList<Date> _tmpDatesCollection_1 = null;
            final long _tmpKey_4;
            _tmpKey_4 = _cursor.getLong(_cursorIndexOfGuid);
            _tmpDatesCollection_1 = _collectionDates.get(_tmpKey_4);
            if (_tmpDatesCollection_1 == null) {
              _tmpDatesCollection_1 = new ArrayList<Date>();
            }
            ArrayList<Contact> _tmpContactsCollection_1 = null;
            if (! _cursor.isNull(_cursorIndexOfItemContactCard)) {
              final long _tmpKey_5;
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfItemContactCard);
              _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_5);
            }
            if (_tmpContactsCollection_1 == null) {
              _tmpContactsCollection_1 = new ArrayList<Contact>();
            }
            _result = new ItemFull();
            final long _tmpGuid;
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _result.setGuid(_tmpGuid);
            final Integer _tmpIconId;
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _result.setIconId(_tmpIconId);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _result.setIconUrl(_tmpIconUrl);
            final String _tmpSearchText;
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _result.setSearchText(_tmpSearchText);
            final Boolean _tmpHidden;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp != 0;
            }
            _result.setHidden(_tmpHidden);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _result.setTime(_tmpTime);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpTitleNormalized;
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _result.setTitleNormalized(_tmpTitleNormalized);
            final Long _tmpItemSection;
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _result.setItemSection(_tmpItemSection);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _result.setPlace(_tmpPlace);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _result.setText(_tmpText);
            final String _tmpTextHtml;
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _result.setTextHtml(_tmpTextHtml);
            final String _tmpTextBlocks;
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _result.setTextBlocks(_tmpTextBlocks);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _result.setTags(_tmpTags);
            final Float _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _result.setLatitude(_tmpLatitude);
            final Float _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _result.setLongitude(_tmpLongitude);
            final java.util.Date _tmpReleaseDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _tmpReleaseDate = __preparatorConverter.fromTimestamp(_tmp_1);
            _result.setReleaseDate(_tmpReleaseDate);
            final java.util.Date _tmpStartDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_2);
            _result.setStartDate(_tmpStartDate);
            final java.util.Date _tmpEndDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp_3);
            _result.setEndDate(_tmpEndDate);
            final StringPath _tmpThumbnailPath;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = __preparatorConverter.stringToPath(_tmp_4);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            final Long _tmpItemContactCard;
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            _result.setItemContactCard(_tmpItemContactCard);
            _result.setAttributes(_tmpAttributesCollection_1);
            _result.setDates(_tmpDatesCollection_1);
            _result.setContacts(_tmpContactsCollection_1);
          } else {
            _result = null;
          }
          // Delivered as the LiveData's next value on each rerun.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound value stays alive until the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a long read from the first row whose url equals itemUrl, or 0 when there is no such
  // row or itemUrl is null.
  @Override
  public long loadItemGuid(final String itemUrl) {
    final String _sql = "SELECT * from Item WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemUrl);
    }
    __db.assertNotSuspendingTransaction();
    // No cursor copy is requested; at most one row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Reads column 0 of the SELECT * row as the result and ignores the rest. Because a missing
        // row also yields 0 rather than null, callers cannot tell an unknown url from a stored 0.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the latest releaseDate across items of every section, since the query has no WHERE
  // clause. Returns null when the table is empty.
  @Override
  public java.util.Date getLastMessageReleaseDate() {
    // DESC puts NULL dates last in SQLite, so a non-null maximum wins whenever any row has one. If
    // every releaseDate is NULL, the converter receives null.
    final String _sql = "SELECT releaseDate from Item ORDER BY releaseDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final java.util.Date _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        // The stored number passes through the same converter that wrote it, so the Date matches
        // what was inserted.
        _result = __preparatorConverter.fromTimestamp(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observes how many items in one fixed section were released after imptime. Only Item is
  // tracked, because the query reads no other table.
  @Override
  public LiveData<Integer> getNewMessagesCountForPisek(final java.util.Date imptime) {
    final String _sql = "SELECT COUNT(releaseDate) from Item WHERE releaseDate > ? AND itemSection = 1100000000006460000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    // The cut-off is converted and bound once, so the LiveData keeps counting against the same
    // imptime. A new cut-off needs a new call. A null imptime binds NULL, which makes the count 0.
    _tmp = __preparatorConverter.dateToTimestamp(imptime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Tracking Item alone means changes to Attribute, Date or Contact do not rerun this count.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Item"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT returns a single row. For example, two newer rows emit 2 as a boxed Integer.
          if (_cursor.moveToFirst()) {
            final Integer _tmp_1;
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(0);
            }
            _result = _tmp_1;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is freed with the callable, like the other LiveData queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fills, in place, each list in _map with the Attribute rows whose attributeItem equals that
  // list's key. Callers then read the same list objects, so nothing is returned.
  private void __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(
      final LongSparseArray<ArrayList<Attribute>> _map) {
    // No keys means no query at all, which also avoids building an empty IN clause.
    if (_map.isEmpty()) {
      return;
    }
    // Query in batches of 999 keys to stay within SQLite's bound-parameter limit.
    if (_map.size() > 999) {
      // Chunks reuse the list objects from _map, so rows found for a chunk land in the caller's
      // lists. For example, 2500 keys give chunks of 999, 999 and 502.
      LongSparseArray<ArrayList<Attribute>> _tmpInnerMap = new LongSparseArray<ArrayList<Attribute>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // At exactly 999 keys the chunk is queried and a fresh map is started. A chunk never
        // exceeds 999, so each recursive call goes straight to the direct query path.
        if (_tmpIndex == 999) {
          __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Attribute>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the remainder. When the size is an exact multiple of 999, the count here is 0 and no
      // extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipAttributeAsczEternalCityguidePreparatorAttribute(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed explicitly. The index lookups below tolerate a missing column by
    // substituting 0 or null.
    _stringBuilder.append("SELECT `guid`,`path`,`attributeItem`,`sortIndex`,`text`,`textBlocks`,`textHtml`,`type`,`value`,`url` FROM `Attribute` WHERE `attributeItem` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's ascending key order. Order does not matter for IN; each key just
    // fills one placeholder.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // No cursor copy is requested; this cursor is read once.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without the key column, rows cannot be matched to parents, so the method returns and every
      // list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "attributeItem");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfAttributeItem = CursorUtil.getColumnIndex(_cursor, "attributeItem");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndex(_cursor, "sortIndex");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
      final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndex(_cursor, "textBlocks");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndex(_cursor, "textHtml");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are grouped by their attributeItem value. A row whose key has no list in _map is
        // passed over.
        final ArrayList<Attribute> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Attribute _item_1;
          final long _tmpGuid;
          // A missing column gives a guid of 0, and the nullable fields below give null, so an
          // Attribute is still built from partial columns.
          if (_cursorIndexOfGuid == -1) {
            _tmpGuid = 0;
          } else {
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
          }
          final StringPath _tmpPath;
          if (_cursorIndexOfPath == -1) {
            _tmpPath = null;
          } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPath);
            // Attribute paths go through the same stringToPath used for Item thumbnails.
            _tmpPath = __preparatorConverter.stringToPath(_tmp);
          }
          final Long _tmpAttributeItem;
          if (_cursorIndexOfAttributeItem == -1) {
            _tmpAttributeItem = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfAttributeItem)) {
              _tmpAttributeItem = null;
            } else {
              _tmpAttributeItem = _cursor.getLong(_cursorIndexOfAttributeItem);
            }
          }
          final Integer _tmpSortIndex;
          if (_cursorIndexOfSortIndex == -1) {
            _tmpSortIndex = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
          }
          final String _tmpText;
          if (_cursorIndexOfText == -1) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final String _tmpTextBlocks;
          if (_cursorIndexOfTextBlocks == -1) {
            _tmpTextBlocks = null;
          } else {
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
          }
          final String _tmpTextHtml;
          if (_cursorIndexOfTextHtml == -1) {
            _tmpTextHtml = null;
          } else {
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
          }
          final Integer _tmpType;
          if (_cursorIndexOfType == -1) {
            _tmpType = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
          }
          final String _tmpValue;
          if (_cursorIndexOfValue == -1) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final String _tmpUrl;
          if (_cursorIndexOfUrl == -1) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          // Attribute is built through its constructor, so the argument order must match its
          // parameter order.
          _item_1 = new Attribute(_tmpGuid,_tmpPath,_tmpAttributeItem,_tmpSortIndex,_tmpText,_tmpTextBlocks,_tmpTextHtml,_tmpType,_tmpValue,_tmpUrl);
          // Rows are appended in cursor order. No ORDER BY fixes the order of an item's
          // attributes.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Uses the same batching and in-place filling as the Attribute fetcher, for Date rows keyed by
  // dateItem. The objects built are this package's Date entity, whose fields are java.util.Date
  // values.
  private void __fetchRelationshipDateAsczEternalCityguidePreparatorDate(
      final LongSparseArray<ArrayList<Date>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Query in batches of 999 keys to stay within SQLite's bound-parameter limit.
    if (_map.size() > 999) {
      // Chunks of at most 999 keys share the caller's list objects, exactly as in the Attribute
      // fetcher.
      LongSparseArray<ArrayList<Date>> _tmpInnerMap = new LongSparseArray<ArrayList<Date>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Date>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDateAsczEternalCityguidePreparatorDate(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Four columns only. endDate and startDate go through fromTimestamp, just like Item's own date
    // columns.
    _stringBuilder.append("SELECT `guid`,`endDate`,`dateItem`,`startDate` FROM `Date` WHERE `dateItem` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Read once, so no copy is requested.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the dateItem column is missing, the method returns and every dates list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "dateItem");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "endDate");
      final int _cursorIndexOfDateItem = CursorUtil.getColumnIndex(_cursor, "dateItem");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "startDate");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are grouped by dateItem. A key that is not in _map is passed over.
        final ArrayList<Date> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Date _item_1;
          final long _tmpGuid;
          if (_cursorIndexOfGuid == -1) {
            _tmpGuid = 0;
          } else {
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
          }
          final java.util.Date _tmpEndDate;
          if (_cursorIndexOfEndDate == -1) {
            _tmpEndDate = null;
          } else {
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfEndDate);
            }
            // A NULL endDate reaches the converter as null.
            _tmpEndDate = __preparatorConverter.fromTimestamp(_tmp);
          }
          final Long _tmpDateItem;
          if (_cursorIndexOfDateItem == -1) {
            _tmpDateItem = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfDateItem)) {
              _tmpDateItem = null;
            } else {
              _tmpDateItem = _cursor.getLong(_cursorIndexOfDateItem);
            }
          }
          final java.util.Date _tmpStartDate;
          if (_cursorIndexOfStartDate == -1) {
            _tmpStartDate = null;
          } else {
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _tmpStartDate = __preparatorConverter.fromTimestamp(_tmp_1);
          }
          // Rows enter each list in the order the cursor returns them; no ORDER BY fixes that
          // order.
          _item_1 = new Date(_tmpGuid,_tmpEndDate,_tmpDateItem,_tmpStartDate);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Fills contact lists keyed by itemContactCard values. The Contact column matched is
  // contactContactCard, not the item guid, so items sharing a card share contacts.
  private void __fetchRelationshipContactAsczEternalCityguidePreparatorContact(
      final LongSparseArray<ArrayList<Contact>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Query in batches of 999 keys to stay within SQLite's bound-parameter limit.
    if (_map.size() > 999) {
      // Uses the same chunking rule of 999 keys, with the caller's list objects reused.
      LongSparseArray<ArrayList<Contact>> _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipContactAsczEternalCityguidePreparatorContact(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects five Contact columns and filters on the card column.
    _stringBuilder.append("SELECT `guid`,`type`,`value`,`title`,`contactContactCard` FROM `Contact` WHERE `contactContactCard` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Read once, with no cursor copy.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing card column ends the method with all contact lists empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "contactContactCard");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfContactContactCard = CursorUtil.getColumnIndex(_cursor, "contactContactCard");
      while (_cursor.moveToNext()) {
        // Unlike the Attribute and Date fetchers, this one checks for a NULL key and skips it, so
        // a contact without a card never lands in any list.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Contact> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Contact _item_1;
            final long _tmpGuid;
            if (_cursorIndexOfGuid == -1) {
              _tmpGuid = 0;
            } else {
              _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            }
            final Integer _tmpType;
            if (_cursorIndexOfType == -1) {
              _tmpType = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
            }
            final String _tmpValue;
            if (_cursorIndexOfValue == -1) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpTitle;
            if (_cursorIndexOfTitle == -1) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpContactContactCard;
            if (_cursorIndexOfContactContactCard == -1) {
              _tmpContactContactCard = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfContactContactCard)) {
                _tmpContactContactCard = null;
              } else {
                _tmpContactContactCard = _cursor.getLong(_cursorIndexOfContactContactCard);
              }
            }
            // Contact is built through its constructor, so the argument order must match its
            // parameter order.
            _item_1 = new Contact(_tmpGuid,_tmpType,_tmpValue,_tmpTitle,_tmpContactContactCard);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Only the cursor is closed here; the pooled query acquired above is not released in this
      // method.
      _cursor.close();
    }
  }
}
