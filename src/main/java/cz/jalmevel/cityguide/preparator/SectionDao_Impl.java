/*
 * Provides the database access layer for Section rows: batched writes go through three statement
 * adapters built once in the constructor, and reads turn cursor rows into Section, SectionBrief or
 * SectionFull objects. The brief and full reads attach child rows in layers: Section to Control to
 * Option, and Section to Item to Attribute, Date and Contact. Each layer gathers parent keys into
 * a LongSparseArray of empty lists, fills those lists with one batched IN query, then builds the
 * parent objects in a second pass over the same cursor. Most reads return LiveData, which re-runs
 * the query whenever a table it watches changes. The remaining reads run at once on the calling
 * thread.
 */
package cz.jalmevel.cityguide.preparator;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.jalmevel.cityguide.model.ControlFull;
import cz.jalmevel.cityguide.model.ItemFull;
import cz.jalmevel.cityguide.model.SectionBrief;
import cz.jalmevel.cityguide.model.SectionFull;
import cz.jalmevel.et_importer.data.converter.PreparatorConverter;
import cz.jalmevel.et_importer.data.type.StringPath;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete SectionDao bound to one RoomDatabase. Its write adapters and its converter are created
 * once per instance and reused by every call. Each public method either wraps its statements in a
 * transaction or runs a single query, so callers need no extra locking for one call.
 */
@SuppressWarnings("unchecked")
public final class SectionDao_Impl extends SectionDao {
  /**
   * A single converter instance does every StringPath to text mapping on write. On read it also
   * maps text back to StringPath and epoch longs to java.util.Date. Any change to how the
   * converter encodes a path changes what is stored in every thumbnailPath and path column that
   * this class reads or writes.
   */
  private final PreparatorConverter preparatorConverter = new PreparatorConverter();

  /**
   * Database every statement, cursor and LiveData in this class runs against. It also owns the
   * transaction that insert, delete and update open and close.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Section rows with INSERT OR REPLACE, so a row that conflicts on a key is replaced
   * instead of raising an error.
   */
  private final EntityInsertionAdapter<Section> __insertionAdapterOfSection;

  /**
   * Removes Section rows by guid only. Every other field of the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Section> __deletionAdapterOfSection;

  /**
   * Rewrites every column of the row whose guid equals the object's guid. It is used only through
   * update().
   */
  private final EntityDeletionOrUpdateAdapter<Section> __updateAdapterOfSection;

  /**
   * Builds the three adapters against the given database. Each adapter keeps its own compiled
   * statement and rebinds it per entity, so one prepared statement serves a whole batch.
   */
  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // The twelve column names and the twelve placeholders must stay in the same order as the
        // bind indices 1 to 12 below. Adding a Section column means changing this list, the bind
        // method and both read paths in step.
        return "INSERT OR REPLACE INTO `Section` (`guid`,`iconId`,`iconUrl`,`color`,`sortIndex`,`subtitle`,`sectionSection`,`title`,`type`,`url`,`thumbnailPath`,`thumbnailUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // guid is a primitive long, so it is always bound. Each nullable wrapper field after it is
        // checked first and written as SQL NULL when absent, because bindLong and bindString take
        // no null.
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
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSortIndex());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        if (value.getSectionSection() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSectionSection());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        // thumbnailPath is the only field that passes through the converter before binding. A null
        // result from the converter is stored as NULL, not as an empty string.
        final String _tmp = preparatorConverter.pathToString(value.getThumbnailPath());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbnailUrl());
        }
      }
    };
    this.__deletionAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // Only the guid is bound. Deleting an object whose guid matches no row affects nothing and
        // does not fail.
        return "DELETE FROM `Section` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfSection = new EntityDeletionOrUpdateAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation abort just this statement with an
        // exception. The enclosing transaction in update() then rolls back the whole batch. guid
        // appears both in the SET list and in the WHERE clause.
        return "UPDATE OR ABORT `Section` SET `guid` = ?,`iconId` = ?,`iconUrl` = ?,`color` = ?,`sortIndex` = ?,`subtitle` = ?,`sectionSection` = ?,`title` = ?,`type` = ?,`url` = ?,`thumbnailPath` = ?,`thumbnailUrl` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        // Binding follows the same twelve-slot layout as the insert adapter, so the two bind
        // methods must be kept identical for slots 1 to 12.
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
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        if (value.getSortIndex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSortIndex());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        if (value.getSectionSection() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSectionSection());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        final String _tmp = preparatorConverter.pathToString(value.getThumbnailPath());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbnailUrl());
        }
        // Slot 13 feeds the WHERE clause with the same guid as slot 1. An update therefore never
        // moves a row to a new guid. For example, a Section with guid 42 rewrites row 42 and no
        // other row.
        stmt.bindLong(13, value.getGuid());
      }
    };
  }

  /**
   * Inserts all given sections in one transaction, so either every row is written or none is. An
   * empty array opens and commits a transaction that holds no statements.
   */
  @Override
  public void insert(final Section... sections) {
    // The call fails fast if the current thread is inside a suspending transaction, where blocking
    // transaction calls must not be mixed in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each section reuses the adapter's single compiled INSERT OR REPLACE statement. Within one
      // batch a later section with the same key replaces an earlier one.
      __insertionAdapterOfSection.insert(sections);
      // This line is reached only if every insert succeeded. If it is skipped because of an
      // exception, endTransaction rolls back everything inserted so far.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed, whether it commits or
      // rolls back. Without it the database would stay locked by this thread.
      __db.endTransaction();
    }
  }

  /**
   * List overload with the same all-or-nothing transaction as the varargs insert. Any subtype of
   * Section is accepted because the adapter reads only Section getters.
   */
  @Override
  public void insert(final List<? extends Section> sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each section by guid inside one transaction. handleMultiple returns the number of rows
   * removed, and that count is discarded here, so callers cannot tell whether anything matched.
   */
  @Override
  public void delete(final Section... sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs its DELETE once per element. A failure on any element skips
      // setTransactionSuccessful and so restores every row deleted earlier in the batch.
      __deletionAdapterOfSection.handleMultiple(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each section by guid inside one transaction. Sections whose guid has no row change
   * nothing. An OR ABORT failure on any element rolls back the whole batch.
   */
  @Override
  public void update(final Section... sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSection.handleMultiple(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs a blocking lookup of plain Section rows whose guid is in the given list. Rows come back
   * in whatever order SQLite yields them, not in list order, and a guid that appears twice in the
   * list still yields its row once.
   */
  @Override
  public List<Section> getList(final List<Long> guids) {
    // The SQL is assembled per call because the number of placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from Section WHERE guid IN (");
    final int _inputSize = guids.size();
    // One placeholder is appended per element. For example, three guids produce IN (?,?,?). An
    // empty list produces IN (), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The total bind count equals the list size because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    // The statement comes from Room's shared pool sized for _argCount. It must be returned with
    // release() once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : guids) {
      // A null guid is bound as NULL. The comparison guid IN (NULL) is never true, so such entries
      // simply select nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The check runs just before the blocking query, so a call from inside a suspending
    // transaction throws before the cursor opens.
    __db.assertNotSuspendingTransaction();
    // The third argument is false because this cursor is read in a single forward pass and never
    // rewound.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The OrThrow lookups raise an exception if SELECT * stops returning any expected column, so
      // a schema change surfaces here at once rather than as silently empty fields.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      // The list is sized from the row count, so no resizing happens during the loop.
      final List<Section> _result = new ArrayList<Section>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Section _item_1;
        final long _tmpGuid;
        // guid is read directly as a primitive. The Integer and Long fields below are checked with
        // isNull first, because getInt and getLong return 0 for NULL and that would be
        // indistinguishable from a stored zero.
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final Integer _tmpIconId;
        if (_cursor.isNull(_cursorIndexOfIconId)) {
          _tmpIconId = null;
        } else {
          _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
        }
        final String _tmpIconUrl;
        // Text columns need no null check, since getString already returns null for a NULL cell.
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        final Long _tmpSectionSection;
        if (_cursor.isNull(_cursorIndexOfSectionSection)) {
          _tmpSectionSection = null;
        } else {
          _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final StringPath _tmpThumbnailPath;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
        // The stored text is turned back into a StringPath with the same converter that wrote it
        // in the adapters above.
        _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        // The constructor arguments follow the column order of the insert statement. Swapping two
        // Integer or String arguments would still compile but would scramble fields.
        _item_1 = new Section(_tmpGuid,_tmpIconId,_tmpIconUrl,_tmpColor,_tmpSortIndex,_tmpSubtitle,_tmpSectionSection,_tmpTitle,_tmpType,_tmpUrl,_tmpThumbnailPath,_tmpThumbnailUrl);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both happen even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the brief form of one section, meaning the row plus its controls and their options.
   * Nothing runs until the LiveData is observed. After that it emits again after each change to
   * the watched tables, and it emits null while no row has this guid.
   */
  @Override
  public LiveData<SectionBrief> loadBriefByGuid(final long guid) {
    final String _sql = "SELECT * from Section WHERE guid = ? LIMIT 1";
    // The statement is acquired and bound once, outside the Callable. Every re-query reuses it
    // with the same guid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    // The Section, Control and Option tables are watched because the result is built from all
    // three. A write to any of them makes the Callable run again on a background thread. The false
    // argument means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Option","Control","Section"}, false, new Callable<SectionBrief>() {
      @Override
      public SectionBrief call() throws Exception {
        // true is passed because the cursor is read twice, once to collect keys and once to build
        // the result. This lets the library hand back a cursor that can be read that way.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // The map key is the section guid. Its value is the list that __fetchRelationshipControl
          // fills with that section's controls.
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          // This first pass only collects keys, and an empty list is registered for each guid
          // seen. With LIMIT 1 it holds at most one entry.
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ControlFull> _tmpControlsCollection = _collectionControls.get(_tmpKey);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
              _collectionControls.put(_tmpKey, _tmpControlsCollection);
            }
          }
          // The cursor is moved back to just before the first row so that moveToFirst or
          // moveToNext can start the second pass.
          _cursor.moveToPosition(-1);
          // This fills every list in the map in place. It must run before the result is built, or
          // the section would carry an empty controls list.
          __fetchRelationshipControl(_collectionControls);
          final SectionBrief _result;
          // If there is no row, the result stays null and the LiveData emits null rather than an
          // empty SectionBrief.
          if(_cursor.moveToFirst()) {
            final ArrayList<ControlFull> _tmpControlsCollection_1 = _collectionControls.get(_cursor.getLong(_cursorIndexOfGuid));
            // This fallback only applies if the guid was missing from the map. Since the first
            // pass added every guid, the stored list is normally used.
            final ArrayList<ControlFull> _tmpControls = _tmpControlsCollection_1 == null ? new ArrayList<ControlFull>() : _tmpControlsCollection_1;
            _result = new SectionBrief();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _result.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            // The list attached here is the same instance that the control fetch filled, not a
            // copy.
            _result.setControls(_tmpControls);
          } else {
            // The null result covers an unknown guid and also a row deleted after the LiveData was
            // created.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed in call(). The bound statement stays alive for the next
          // re-query.
          _cursor.close();
        }
      }

      // The pooled statement is released only when the Callable is finalized. It has to outlive
      // each call() because every invalidation re-runs the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Full form of one section by guid, meaning the brief data plus its items. Each item carries its
   * attributes, dates and contacts. Like the brief variant, it emits null when no row matches.
   */
  @Override
  public LiveData<SectionFull> loadFullByGuid(final long guid) {
    final String _sql = "SELECT * from Section WHERE guid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    // Seven tables are watched, which covers every table that contributes to a SectionFull. A
    // change to any Attribute, Date, Contact or Item row re-runs the whole query, not just the
    // part affected.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Option","Control","Section"}, false, new Callable<SectionFull>() {
      @Override
      public SectionFull call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // Two maps are keyed by the same section guid: one collects items and one collects
          // controls. Each is filled by its own fetch helper.
          final LongSparseArray<ArrayList<ItemFull>> _collectionItems = new LongSparseArray<ArrayList<ItemFull>>();
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ItemFull> _tmpItemsCollection = _collectionItems.get(_tmpKey);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<ItemFull>();
              _collectionItems.put(_tmpKey, _tmpItemsCollection);
            }
            // The guid is read a second time for the controls map. The value is the same as
            // _tmpKey, so both maps end up with identical key sets.
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ControlFull> _tmpControlsCollection = _collectionControls.get(_tmpKey_1);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
              _collectionControls.put(_tmpKey_1, _tmpControlsCollection);
            }
          }
          _cursor.moveToPosition(-1);
          // Items and controls are fetched by separate queries. Their order does not matter
          // because each helper writes only into its own map.
          __fetchRelationshipItem(_collectionItems);
          __fetchRelationshipControl(_collectionControls);
          final SectionFull _result;
          if(_cursor.moveToFirst()) {
            // Both lookups use the section guid of the single row, and a missing entry falls back
            // to an empty list.
            final ArrayList<ItemFull> _tmpItemsCollection_1 = _collectionItems.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ItemFull> _tmpItems = _tmpItemsCollection_1 == null ? new ArrayList<ItemFull>() : _tmpItemsCollection_1;
            final ArrayList<ControlFull> _tmpControlsCollection_1 = _collectionControls.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ControlFull> _tmpControls = _tmpControlsCollection_1 == null ? new ArrayList<ControlFull>() : _tmpControlsCollection_1;
            _result = new SectionFull();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _result.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            // Items and controls are attached last, after all scalar fields are set.
            _result.setItems(_tmpItems);
            _result.setControls(_tmpControls);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * List form of the full-section lookup by guid. Without LIMIT, every Section row with this guid
   * is returned, and an unknown guid gives an empty list rather than null.
   */
  @Override
  public LiveData<List<SectionFull>> loadFullsByGuid(final long guid) {
    final String _sql = "SELECT * from Section WHERE guid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    // The full table set is watched, so the list is rebuilt from scratch on any change to a
    // section or to its descendants.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Option","Control","Section"}, false, new Callable<List<SectionFull>>() {
      @Override
      public List<SectionFull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final LongSparseArray<ArrayList<ItemFull>> _collectionItems = new LongSparseArray<ArrayList<ItemFull>>();
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ItemFull> _tmpItemsCollection = _collectionItems.get(_tmpKey);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<ItemFull>();
              _collectionItems.put(_tmpKey, _tmpItemsCollection);
            }
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ControlFull> _tmpControlsCollection = _collectionControls.get(_tmpKey_1);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
              _collectionControls.put(_tmpKey_1, _tmpControlsCollection);
            }
          }
          // The second pass begins only after both fetches have filled the shared lists.
          _cursor.moveToPosition(-1);
          __fetchRelationshipItem(_collectionItems);
          __fetchRelationshipControl(_collectionControls);
          // An empty cursor yields an empty list, never null.
          final List<SectionFull> _result = new ArrayList<SectionFull>(_cursor.getCount());
          // Each row gets its own SectionFull. Rows that share a guid share the same item and
          // control list instances, because both lookups use the same map key.
          while(_cursor.moveToNext()) {
            final SectionFull _item;
            final ArrayList<ItemFull> _tmpItemsCollection_1 = _collectionItems.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ItemFull> _tmpItems = _tmpItemsCollection_1 == null ? new ArrayList<ItemFull>() : _tmpItemsCollection_1;
            final ArrayList<ControlFull> _tmpControlsCollection_1 = _collectionControls.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ControlFull> _tmpControls = _tmpControlsCollection_1 == null ? new ArrayList<ControlFull>() : _tmpControlsCollection_1;
            _item = new SectionFull();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _item.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            _item.setItems(_tmpItems);
            _item.setControls(_tmpControls);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists the brief form of all sections of one type. Sections with no controls still appear, each
   * with an empty controls list.
   */
  @Override
  public LiveData<List<SectionBrief>> loadBriefByType(final int type) {
    // SortIndex matches the sortIndex column because SQLite column names are case-insensitive. In
    // ascending order SQLite puts NULL sort indexes first, so unsorted sections lead the list.
    final String _sql = "SELECT * from Section WHERE type = ? ORDER BY SortIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Option","Control","Section"}, false, new Callable<List<SectionBrief>>() {
      @Override
      public List<SectionBrief> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // With many sections of this type the map may grow past the bind limit.
          // __fetchRelationshipControl then splits the keys into several queries by itself.
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ControlFull> _tmpControlsCollection = _collectionControls.get(_tmpKey);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
              _collectionControls.put(_tmpKey, _tmpControlsCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipControl(_collectionControls);
          final List<SectionBrief> _result = new ArrayList<SectionBrief>(_cursor.getCount());
          // The second pass keeps the ORDER BY order, because rows are appended in cursor order.
          while(_cursor.moveToNext()) {
            final SectionBrief _item;
            final ArrayList<ControlFull> _tmpControlsCollection_1 = _collectionControls.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ControlFull> _tmpControls = _tmpControlsCollection_1 == null ? new ArrayList<ControlFull>() : _tmpControlsCollection_1;
            _item = new SectionBrief();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _item.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            _item.setControls(_tmpControls);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns one full section of the given type, or null when none exists.
   */
  @Override
  public LiveData<SectionFull> loadFullByType(final int type) {
    // LIMIT 1 without ORDER BY means that when several sections share a type, SQLite may return
    // any one of them.
    final String _sql = "SELECT * from Section WHERE type = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Option","Control","Section"}, false, new Callable<SectionFull>() {
      @Override
      public SectionFull call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final LongSparseArray<ArrayList<ItemFull>> _collectionItems = new LongSparseArray<ArrayList<ItemFull>>();
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ItemFull> _tmpItemsCollection = _collectionItems.get(_tmpKey);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<ItemFull>();
              _collectionItems.put(_tmpKey, _tmpItemsCollection);
            }
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ControlFull> _tmpControlsCollection = _collectionControls.get(_tmpKey_1);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
              _collectionControls.put(_tmpKey_1, _tmpControlsCollection);
            }
          }
          // Only one section key exists here, so each fetch helper issues a single query for that
          // section's children.
          _cursor.moveToPosition(-1);
          __fetchRelationshipItem(_collectionItems);
          __fetchRelationshipControl(_collectionControls);
          final SectionFull _result;
          if(_cursor.moveToFirst()) {
            final ArrayList<ItemFull> _tmpItemsCollection_1 = _collectionItems.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ItemFull> _tmpItems = _tmpItemsCollection_1 == null ? new ArrayList<ItemFull>() : _tmpItemsCollection_1;
            final ArrayList<ControlFull> _tmpControlsCollection_1 = _collectionControls.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ControlFull> _tmpControls = _tmpControlsCollection_1 == null ? new ArrayList<ControlFull>() : _tmpControlsCollection_1;
            _result = new SectionFull();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _result.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            _result.setItems(_tmpItems);
            _result.setControls(_tmpControls);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Brief form of the first section whose url matches, or null when none does.
   */
  @Override
  public LiveData<SectionBrief> loadBriefByUrl(final String url) {
    final String _sql = "SELECT * from Section WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url is bound as NULL. url = NULL is never true in SQL, so a null argument always
    // yields null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Only Section, Control and Option are watched, the same set as the other brief queries.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Option","Control","Section"}, false, new Callable<SectionBrief>() {
      @Override
      public SectionBrief call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ControlFull> _tmpControlsCollection = _collectionControls.get(_tmpKey);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
              _collectionControls.put(_tmpKey, _tmpControlsCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipControl(_collectionControls);
          final SectionBrief _result;
          if(_cursor.moveToFirst()) {
            final ArrayList<ControlFull> _tmpControlsCollection_1 = _collectionControls.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ControlFull> _tmpControls = _tmpControlsCollection_1 == null ? new ArrayList<ControlFull>() : _tmpControlsCollection_1;
            _result = new SectionBrief();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _result.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _result.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _result.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
            _result.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _result.setThumbnailUrl(_tmpThumbnailUrl);
            _result.setControls(_tmpControls);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup that finds a section by guid or by url, runs on the calling thread and returns
   * the brief form or null.
   */
  @Override
  public SectionBrief loadBriefByGuidOrUrl(final long guid, final String url) {
    // Either condition can match. With LIMIT 1 and no ORDER BY, if the guid matches one row and
    // the url another, either of them may be returned.
    final String _sql = "SELECT * from Section WHERE guid = ? OR url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, guid);
    _argIndex = 2;
    // With a null url only the guid condition can match, because url = NULL is never true.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // A one-shot query, so the suspending-transaction check applies here as it does in getList.
    __db.assertNotSuspendingTransaction();
    // true is passed because the cursor is rewound and read twice while the controls are attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
      while(_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<ControlFull> _tmpControlsCollection = _collectionControls.get(_tmpKey);
        if (_tmpControlsCollection == null) {
          _tmpControlsCollection = new ArrayList<ControlFull>();
          _collectionControls.put(_tmpKey, _tmpControlsCollection);
        }
      }
      _cursor.moveToPosition(-1);
      // The control fetch runs on the calling thread as well, so the whole method blocks until the
      // options are loaded too.
      __fetchRelationshipControl(_collectionControls);
      final SectionBrief _result;
      if(_cursor.moveToFirst()) {
        final ArrayList<ControlFull> _tmpControlsCollection_1 = _collectionControls.get(_cursor.getLong(_cursorIndexOfGuid));
        final ArrayList<ControlFull> _tmpControls = _tmpControlsCollection_1 == null ? new ArrayList<ControlFull>() : _tmpControlsCollection_1;
        _result = new SectionBrief();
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
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final Integer _tmpSortIndex;
        if (_cursor.isNull(_cursorIndexOfSortIndex)) {
          _tmpSortIndex = null;
        } else {
          _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
        }
        _result.setSortIndex(_tmpSortIndex);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _result.setSubtitle(_tmpSubtitle);
        final Long _tmpSectionSection;
        if (_cursor.isNull(_cursorIndexOfSectionSection)) {
          _tmpSectionSection = null;
        } else {
          _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
        }
        _result.setSectionSection(_tmpSectionSection);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final StringPath _tmpThumbnailPath;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
        _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
        _result.setThumbnailPath(_tmpThumbnailPath);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.setThumbnailUrl(_tmpThumbnailUrl);
        _result.setControls(_tmpControls);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The statement is released in finally, unlike the LiveData variants, because it is never
      // re-run.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns full sections whose guid equals the given number, ordered by sort index. Each row
   * carries its items and controls, and the list is re-emitted on any change to the seven watched
   * tables.
   */
  @Override
  public LiveData<List<SectionFull>> loadFullPre21(final long sectionNumber) {
    // The parameter is compared with the guid column. Ordering by SortIndex only matters if more
    // than one row comes back.
    final String _sql = "SELECT * from Section WHERE guid = ? ORDER BY SortIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once, and later re-queries reuse this value.
    _statement.bindLong(_argIndex, sectionNumber);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Option","Control","Section"}, false, new Callable<List<SectionFull>>() {
      @Override
      public List<SectionFull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final LongSparseArray<ArrayList<ItemFull>> _collectionItems = new LongSparseArray<ArrayList<ItemFull>>();
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ItemFull> _tmpItemsCollection = _collectionItems.get(_tmpKey);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<ItemFull>();
              _collectionItems.put(_tmpKey, _tmpItemsCollection);
            }
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ControlFull> _tmpControlsCollection = _collectionControls.get(_tmpKey_1);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
              _collectionControls.put(_tmpKey_1, _tmpControlsCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipItem(_collectionItems);
          __fetchRelationshipControl(_collectionControls);
          final List<SectionFull> _result = new ArrayList<SectionFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SectionFull _item;
            final ArrayList<ItemFull> _tmpItemsCollection_1 = _collectionItems.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ItemFull> _tmpItems = _tmpItemsCollection_1 == null ? new ArrayList<ItemFull>() : _tmpItemsCollection_1;
            final ArrayList<ControlFull> _tmpControlsCollection_1 = _collectionControls.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ControlFull> _tmpControls = _tmpControlsCollection_1 == null ? new ArrayList<ControlFull>() : _tmpControlsCollection_1;
            _item = new SectionFull();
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
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final Integer _tmpSortIndex;
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item.setSortIndex(_tmpSortIndex);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item.setSubtitle(_tmpSubtitle);
            final Long _tmpSectionSection;
            if (_cursor.isNull(_cursorIndexOfSectionSection)) {
              _tmpSectionSection = null;
            } else {
              _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
            }
            _item.setSectionSection(_tmpSectionSection);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final StringPath _tmpThumbnailPath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
            _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
            _item.setThumbnailPath(_tmpThumbnailPath);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            _item.setItems(_tmpItems);
            _item.setControls(_tmpControls);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits how many sections carry the fixed settings url and updates whenever the Section table
   * changes.
   */
  @Override
  public LiveData<Integer> getSettingsSectionCount() {
    // COUNT always yields exactly one row, so for an empty table the result is 0, not null.
    final String _sql = "SELECT COUNT(guid) from Section WHERE url = 'cityguide://settings'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only Section is watched, because the count reads no other table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Section"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // false is passed because the single-row cursor is read once.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The null branches here cover only a cursor with no row or a NULL cell. Neither comes
          // from a COUNT over a table, so a live observer normally receives a number.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement has no arguments but is still pooled, so it is released when the Callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs a caller-built query and maps each row to a SectionFull with its items and controls. The
   * query's text is not inspected, so the LiveData watches the same fixed seven tables whatever
   * tables the query reads.
   */
  @Override
  public LiveData<List<SectionFull>> loadFullByQuery(final SupportSQLiteQuery query) {
    // There is no finalize here, because the query object belongs to the caller and holds no
    // pooled statement from this class.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Attribute","Date","Contact","Item","Option","Control","Section"}, false, new Callable<List<SectionFull>>() {
      @Override
      public List<SectionFull> call() throws Exception {
        // true is passed because this cursor is also read in two passes.
        final Cursor _cursor = DBUtil.query(__db, query, true, null);
        try {
          // getColumnIndex returns -1 for a missing column instead of throwing. This lets a
          // caller's query select only some Section columns.
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndex(_cursor, "iconId");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndex(_cursor, "iconUrl");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
          final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndex(_cursor, "sortIndex");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndex(_cursor, "subtitle");
          final int _cursorIndexOfSectionSection = CursorUtil.getColumnIndex(_cursor, "sectionSection");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
          final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndex(_cursor, "thumbnailPath");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndex(_cursor, "thumbnailUrl");
          final LongSparseArray<ArrayList<ItemFull>> _collectionItems = new LongSparseArray<ArrayList<ItemFull>>();
          final LongSparseArray<ArrayList<ControlFull>> _collectionControls = new LongSparseArray<ArrayList<ControlFull>>();
          while(_cursor.moveToNext()) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ItemFull> _tmpItemsCollection = _collectionItems.get(_tmpKey);
            if (_tmpItemsCollection == null) {
              _tmpItemsCollection = new ArrayList<ItemFull>();
              _collectionItems.put(_tmpKey, _tmpItemsCollection);
            }
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
            ArrayList<ControlFull> _tmpControlsCollection = _collectionControls.get(_tmpKey_1);
            if (_tmpControlsCollection == null) {
              _tmpControlsCollection = new ArrayList<ControlFull>();
              _collectionControls.put(_tmpKey_1, _tmpControlsCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipItem(_collectionItems);
          __fetchRelationshipControl(_collectionControls);
          final List<SectionFull> _result = new ArrayList<SectionFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SectionFull _item;
            final ArrayList<ItemFull> _tmpItemsCollection_1 = _collectionItems.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ItemFull> _tmpItems = _tmpItemsCollection_1 == null ? new ArrayList<ItemFull>() : _tmpItemsCollection_1;
            final ArrayList<ControlFull> _tmpControlsCollection_1 = _collectionControls.get(_cursor.getLong(_cursorIndexOfGuid));
            final ArrayList<ControlFull> _tmpControls = _tmpControlsCollection_1 == null ? new ArrayList<ControlFull>() : _tmpControlsCollection_1;
            _item = new SectionFull();
            final long _tmpGuid;
            // Each field is set only when its column is present. Fields the query did not select
            // keep whatever default SectionFull gives them.
            if (_cursorIndexOfGuid != -1) {
              _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
              _item.setGuid(_tmpGuid);
            }
            final Integer _tmpIconId;
            if (_cursorIndexOfIconId != -1) {
              if (_cursor.isNull(_cursorIndexOfIconId)) {
                _tmpIconId = null;
              } else {
                _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
              }
              _item.setIconId(_tmpIconId);
            }
            final String _tmpIconUrl;
            if (_cursorIndexOfIconUrl != -1) {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              _item.setIconUrl(_tmpIconUrl);
            }
            final String _tmpColor;
            if (_cursorIndexOfColor != -1) {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
              _item.setColor(_tmpColor);
            }
            final Integer _tmpSortIndex;
            if (_cursorIndexOfSortIndex != -1) {
              if (_cursor.isNull(_cursorIndexOfSortIndex)) {
                _tmpSortIndex = null;
              } else {
                _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
              }
              _item.setSortIndex(_tmpSortIndex);
            }
            final String _tmpSubtitle;
            if (_cursorIndexOfSubtitle != -1) {
              _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
              _item.setSubtitle(_tmpSubtitle);
            }
            final Long _tmpSectionSection;
            if (_cursorIndexOfSectionSection != -1) {
              if (_cursor.isNull(_cursorIndexOfSectionSection)) {
                _tmpSectionSection = null;
              } else {
                _tmpSectionSection = _cursor.getLong(_cursorIndexOfSectionSection);
              }
              _item.setSectionSection(_tmpSectionSection);
            }
            final String _tmpTitle;
            if (_cursorIndexOfTitle != -1) {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _item.setTitle(_tmpTitle);
            }
            final Integer _tmpType;
            if (_cursorIndexOfType != -1) {
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              _item.setType(_tmpType);
            }
            final String _tmpUrl;
            if (_cursorIndexOfUrl != -1) {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              _item.setUrl(_tmpUrl);
            }
            final StringPath _tmpThumbnailPath;
            if (_cursorIndexOfThumbnailPath != -1) {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfThumbnailPath);
              // The converter only runs when thumbnailPath was selected.
              _tmpThumbnailPath = preparatorConverter.stringToPath(_tmp);
              _item.setThumbnailPath(_tmpThumbnailPath);
            }
            final String _tmpThumbnailUrl;
            if (_cursorIndexOfThumbnailUrl != -1) {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
              _item.setThumbnailUrl(_tmpThumbnailUrl);
            }
            // Items and controls are set unconditionally. Sections whose guid had no children get
            // empty lists.
            _item.setItems(_tmpItems);
            _item.setControls(_tmpControls);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Fills each list in the map with the Option rows whose optionControl equals that list's key.
   * Lists are changed in place and nothing is returned, so the caller reads the results through
   * the same map.
   */
  private void __fetchRelationshipOption(final LongSparseArray<ArrayList<Option>> _map) {
    // With no keys there is nothing to query, and this also ends the recursion for an empty final
    // chunk.
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // More keys than the bind limit cannot go into one IN list, so the map is cut into chunks
      // and each chunk goes through this same method. With the limit at 999, for example, 2500
      // keys become chunks of 999, 999 and 502.
      LongSparseArray<ArrayList<Option>> _tmpInnerMap = new LongSparseArray<ArrayList<Option>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each value is the caller's own list, not a copy, so options found for a chunk land
        // directly in the caller's map. Keys are visited in the map's ascending key order.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a chunk reaches the limit it is queried and then replaced with a fresh map, so no
        // key is sent twice.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipOption(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Option>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Keys left over after the last full chunk are sent in one final call. With 2500 keys this
      // is the call that carries 502.
      if (_tmpIndex > 0) {
        __fetchRelationshipOption(_tmpInnerMap);
      }
      // The return is needed: falling through would build one IN list holding every key and exceed
      // the bind limit.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed explicitly instead of using *, which fixes the projection to the
    // Option fields mapped below.
    _stringBuilder.append("SELECT `guid`,`sortIndex`,`iosPredicate`,`androidPredicate`,`value`,`name`,`type`,`path`,`iconId`,`iconUrl`,`optionControl` FROM `Option` WHERE `optionControl` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in map order. The count matches the placeholders because both come from
    // _map.size().
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false is passed because the option rows are read in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the parent-key column is absent, no row can be matched to a list, so the method returns
      // with all lists left empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "optionControl");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndex(_cursor, "sortIndex");
      final int _cursorIndexOfIosPredicate = CursorUtil.getColumnIndex(_cursor, "iosPredicate");
      final int _cursorIndexOfAndroidPredicate = CursorUtil.getColumnIndex(_cursor, "androidPredicate");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndex(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndex(_cursor, "iconUrl");
      final int _cursorIndexOfOptionControl = CursorUtil.getColumnIndex(_cursor, "optionControl");
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose optionControl has no list in this map are skipped. Within one chunk every row
        // returned should match, because the IN list holds exactly the chunk's keys.
        final ArrayList<Option> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Option _item_1;
          final long _tmpGuid;
          // A missing column gives Option a fallback value: 0 for the primitive guid and null for
          // every wrapper or string field.
          if (_cursorIndexOfGuid == -1) {
            _tmpGuid = 0;
          } else {
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
          }
          final Integer _tmpSortIndex;
          if (_cursorIndexOfSortIndex == -1 || _cursor.isNull(_cursorIndexOfSortIndex)) {
            _tmpSortIndex = null;
          } else {
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
          }
          final String _tmpIosPredicate;
          if (_cursorIndexOfIosPredicate == -1) {
            _tmpIosPredicate = null;
          } else {
            _tmpIosPredicate = _cursor.getString(_cursorIndexOfIosPredicate);
          }
          final String _tmpAndroidPredicate;
          if (_cursorIndexOfAndroidPredicate == -1) {
            _tmpAndroidPredicate = null;
          } else {
            _tmpAndroidPredicate = _cursor.getString(_cursorIndexOfAndroidPredicate);
          }
          final String _tmpValue;
          if (_cursorIndexOfValue == -1) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final Integer _tmpType;
          if (_cursorIndexOfType == -1 || _cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getInt(_cursorIndexOfType);
          }
          final StringPath _tmpPath;
          if (_cursorIndexOfPath == -1) {
            _tmpPath = null;
          } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPath);
            // path is stored as text and rebuilt into a StringPath by the shared converter.
            _tmpPath = preparatorConverter.stringToPath(_tmp);
          }
          final Integer _tmpIconId;
          if (_cursorIndexOfIconId == -1 || _cursor.isNull(_cursorIndexOfIconId)) {
            _tmpIconId = null;
          } else {
            _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
          }
          final String _tmpIconUrl;
          if (_cursorIndexOfIconUrl == -1) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
          }
          final Long _tmpOptionControl;
          if (_cursorIndexOfOptionControl == -1 || _cursor.isNull(_cursorIndexOfOptionControl)) {
            _tmpOptionControl = null;
          } else {
            _tmpOptionControl = _cursor.getLong(_cursorIndexOfOptionControl);
          }
          // Option is built through its constructor, so the arguments must follow its parameter
          // order exactly. Several neighbouring String and Integer arguments would still compile
          // if swapped.
          _item_1 = new Option(_tmpGuid,_tmpSortIndex,_tmpIosPredicate,_tmpAndroidPredicate,_tmpValue,_tmpName,_tmpType,_tmpPath,_tmpIconId,_tmpIconUrl,_tmpOptionControl);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each section's list with ControlFull objects whose controlSection equals the list's key.
   * Before each control is added, its options are loaded through __fetchRelationshipOption, so one
   * call here costs at least two queries.
   */
  private void __fetchRelationshipControl(final LongSparseArray<ArrayList<ControlFull>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are chunked the same way as in the option fetch. Each chunk also fetches the options
      // of the controls it finds.
      LongSparseArray<ArrayList<ControlFull>> _tmpInnerMap = new LongSparseArray<ArrayList<ControlFull>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipControl(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ControlFull>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipControl(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only Control columns are selected here. Options are gathered separately in the nested call
    // below.
    _stringBuilder.append("SELECT `guid`,`sortIndex`,`iconId`,`iconUrl`,`controlSection`,`type`,`url`,`name`,`value` FROM `Control` WHERE `controlSection` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // true is passed because the control cursor is read twice: once for option keys and once to
    // build the controls.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Without the controlSection column no control can be placed, so every section keeps an
      // empty list.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "controlSection");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndex(_cursor, "sortIndex");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndex(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndex(_cursor, "iconUrl");
      final int _cursorIndexOfControlSection = CursorUtil.getColumnIndex(_cursor, "controlSection");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      // The map is keyed by control guid, not by section guid, because options point at their
      // control.
      final LongSparseArray<ArrayList<Option>> _collectionOptions = new LongSparseArray<ArrayList<Option>>();
      while (_cursor.moveToNext()) {
        // This first pass registers an empty option list for each control row. Duplicate control
        // guids share one entry.
        final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<Option> _tmpOptionsCollection = _collectionOptions.get(_tmpKey);
        if (_tmpOptionsCollection == null) {
          _tmpOptionsCollection = new ArrayList<Option>();
          _collectionOptions.put(_tmpKey, _tmpOptionsCollection);
        }
      }
      // The cursor is rewound and the options are loaded before any ControlFull is built, so each
      // control gets a filled list.
      _cursor.moveToPosition(-1);
      __fetchRelationshipOption(_collectionOptions);
      while (_cursor.moveToNext()) {
        // The second pass reads the parent key from controlSection and looks up the section's list
        // in the caller's map.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ControlFull> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          // The options list is looked up by the control's own guid. It falls back to an empty
          // list if no entry exists.
          final ArrayList<Option> _tmpOptionsCollection_1 = _collectionOptions.get(_cursor.getLong(_cursorIndexOfGuid));
          final ArrayList<Option> _tmpOptions = _tmpOptionsCollection_1 == null ? new ArrayList<Option>() : _tmpOptionsCollection_1;
          final ControlFull _item_1;
          // ControlFull is filled through setters, and each field is set only when its column
          // exists. A field whose column is missing keeps the object's default.
          _item_1 = new ControlFull();
          final long _tmpGuid;
          if (_cursorIndexOfGuid != -1) {
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
          }
          final Integer _tmpSortIndex;
          if (_cursorIndexOfSortIndex != -1) {
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item_1.setSortIndex(_tmpSortIndex);
          }
          final Integer _tmpIconId;
          if (_cursorIndexOfIconId != -1) {
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
          }
          final String _tmpIconUrl;
          if (_cursorIndexOfIconUrl != -1) {
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
          }
          final Long _tmpControlSection;
          if (_cursorIndexOfControlSection != -1) {
            if (_cursor.isNull(_cursorIndexOfControlSection)) {
              _tmpControlSection = null;
            } else {
              _tmpControlSection = _cursor.getLong(_cursorIndexOfControlSection);
            }
            _item_1.setControlSection(_tmpControlSection);
          }
          final Integer _tmpType;
          if (_cursorIndexOfType != -1) {
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
          }
          final String _tmpUrl;
          if (_cursorIndexOfUrl != -1) {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
          }
          final String _tmpName;
          if (_cursorIndexOfName != -1) {
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
          }
          final String _tmpValue;
          if (_cursorIndexOfValue != -1) {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item_1.setValue(_tmpValue);
          }
          _item_1.setOptions(_tmpOptions);
          // Controls are appended in cursor order. The query has no ORDER BY, so that order is
          // whatever SQLite returns, not sortIndex.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each item's list with Attribute rows whose attributeItem equals the list's key. It is a
   * leaf fetch with no nested relations, so it issues exactly one query per chunk.
   */
  private void __fetchRelationshipAttribute(final LongSparseArray<ArrayList<Attribute>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunking matches the other fetch helpers, so a large set of items still stays within the
      // bind limit.
      LongSparseArray<ArrayList<Attribute>> _tmpInnerMap = new LongSparseArray<ArrayList<Attribute>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipAttribute(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Attribute>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipAttribute(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Ten Attribute columns are selected, matching the ten constructor arguments built below.
    _stringBuilder.append("SELECT `guid`,`path`,`attributeItem`,`sortIndex`,`text`,`textBlocks`,`textHtml`,`type`,`value`,`url` FROM `Attribute` WHERE `attributeItem` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false is passed because the attribute rows are read in one pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The attributeItem column links each row back to its item. Without it the lists stay empty.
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
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<Attribute> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Attribute _item_1;
          final long _tmpGuid;
          // A missing guid column yields 0, while missing text and wrapper columns yield null.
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
            // The path text is decoded with the same converter used for Section thumbnails.
            _tmpPath = preparatorConverter.stringToPath(_tmp);
          }
          final Long _tmpAttributeItem;
          if (_cursorIndexOfAttributeItem == -1 || _cursor.isNull(_cursorIndexOfAttributeItem)) {
            _tmpAttributeItem = null;
          } else {
            _tmpAttributeItem = _cursor.getLong(_cursorIndexOfAttributeItem);
          }
          final Integer _tmpSortIndex;
          if (_cursorIndexOfSortIndex == -1 || _cursor.isNull(_cursorIndexOfSortIndex)) {
            _tmpSortIndex = null;
          } else {
            _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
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
          if (_cursorIndexOfType == -1 || _cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getInt(_cursorIndexOfType);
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
          // The argument order follows Attribute's constructor, and the attribute is appended to
          // the list of the item it points to.
          _item_1 = new Attribute(_tmpGuid,_tmpPath,_tmpAttributeItem,_tmpSortIndex,_tmpText,_tmpTextBlocks,_tmpTextHtml,_tmpType,_tmpValue,_tmpUrl);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each item's list with Date rows whose dateItem equals the list's key. Start and end are
   * stored as epoch longs and rebuilt into java.util.Date values.
   */
  private void __fetchRelationshipDate(final LongSparseArray<ArrayList<Date>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The same chunking pattern keeps each IN list within the bind limit.
      LongSparseArray<ArrayList<Date>> _tmpInnerMap = new LongSparseArray<ArrayList<Date>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipDate(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Date>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDate(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Four columns are read: the row guid, the two timestamps and the owning item key.
    _stringBuilder.append("SELECT `guid`,`endDate`,`dateItem`,`startDate` FROM `Date` WHERE `dateItem` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false is passed because Date rows are read in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "dateItem");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "endDate");
      final int _cursorIndexOfDateItem = CursorUtil.getColumnIndex(_cursor, "dateItem");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "startDate");
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<Date> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Date _item_1;
          final long _tmpGuid;
          if (_cursorIndexOfGuid == -1) {
            _tmpGuid = 0;
          } else {
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
          }
          // java.util.Date is written out in full because the entity class here is also named
          // Date.
          final java.util.Date _tmpEndDate;
          if (_cursorIndexOfEndDate == -1) {
            _tmpEndDate = null;
          } else {
            final Long _tmp;
            // A NULL timestamp is passed on as a null Long, not as 0, so the converter can tell an
            // unset date from a date at the epoch.
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = preparatorConverter.fromTimestamp(_tmp);
          }
          final Long _tmpDateItem;
          if (_cursorIndexOfDateItem == -1 || _cursor.isNull(_cursorIndexOfDateItem)) {
            _tmpDateItem = null;
          } else {
            _tmpDateItem = _cursor.getLong(_cursorIndexOfDateItem);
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
            _tmpStartDate = preparatorConverter.fromTimestamp(_tmp_1);
          }
          // The constructor takes guid, end, item key and start in that order, so end comes before
          // start here.
          _item_1 = new Date(_tmpGuid,_tmpEndDate,_tmpDateItem,_tmpStartDate);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each contact-card list with Contact rows whose contactContactCard equals the list's key.
   * The keys are contact-card ids, not item guids.
   */
  private void __fetchRelationshipContact(final LongSparseArray<ArrayList<Contact>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunking matches the other helpers, with each chunk queried on its own.
      LongSparseArray<ArrayList<Contact>> _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipContact(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Contact>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipContact(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only the card key and the four contact fields are selected.
    _stringBuilder.append("SELECT `guid`,`type`,`value`,`title`,`contactContactCard` FROM `Contact` WHERE `contactContactCard` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false is passed because Contact rows are read once.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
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
        // Rows with a NULL contactContactCard are skipped before any lookup, so they are never
        // matched to a list.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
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
            if (_cursorIndexOfType == -1 || _cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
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
            final Long _tmpContactCard;
            if (_cursorIndexOfContactContactCard == -1 || _cursor.isNull(_cursorIndexOfContactContactCard)) {
              _tmpContactCard = null;
            } else {
              _tmpContactCard = _cursor.getLong(_cursorIndexOfContactContactCard);
            }
            // Contact's constructor order is guid, type, value, title, then card key.
            _item_1 = new Contact(_tmpGuid,_tmpType,_tmpValue,_tmpTitle,_tmpContactCard);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each section's list with ItemFull objects whose itemSection equals the list's key.
   * Before any item is built it loads three child sets: attributes and dates keyed by item guid,
   * and contacts keyed by the item's contact-card id. One call here therefore runs at least four
   * queries.
   */
  private void __fetchRelationshipItem(final LongSparseArray<ArrayList<ItemFull>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks that fit within the bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Items are chunked by section key like the other helpers. Each chunk runs its own three
      // nested fetches.
      LongSparseArray<ArrayList<ItemFull>> _tmpInnerMap = new LongSparseArray<ArrayList<ItemFull>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipItem(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ItemFull>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipItem(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Twenty-six Item columns are selected. Each one has its own index lookup and guarded setter
    // below, so adding a column means changing all three places.
    _stringBuilder.append("SELECT `guid`,`iconId`,`iconUrl`,`searchText`,`hidden`,`sortIndex`,`type`,`time`,`title`,`titleNormalized`,`itemSection`,`url`,`subtitle`,`place`,`text`,`textHtml`,`textBlocks`,`tags`,`latitude`,`longitude`,`releaseDate`,`startDate`,`endDate`,`thumbnailPath`,`thumbnailUrl`,`itemContactCard` FROM `Item` WHERE `itemSection` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // true is passed because the item cursor is read twice: once for child keys and once to build
    // items.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Without itemSection no item can be placed, so the sections keep empty item lists.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "itemSection");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(_cursor, "guid");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndex(_cursor, "iconId");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndex(_cursor, "iconUrl");
      final int _cursorIndexOfSearchText = CursorUtil.getColumnIndex(_cursor, "searchText");
      final int _cursorIndexOfHidden = CursorUtil.getColumnIndex(_cursor, "hidden");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndex(_cursor, "sortIndex");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfTitleNormalized = CursorUtil.getColumnIndex(_cursor, "titleNormalized");
      final int _cursorIndexOfItemSection = CursorUtil.getColumnIndex(_cursor, "itemSection");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(_cursor, "url");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndex(_cursor, "subtitle");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndex(_cursor, "place");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
      final int _cursorIndexOfTextHtml = CursorUtil.getColumnIndex(_cursor, "textHtml");
      final int _cursorIndexOfTextBlocks = CursorUtil.getColumnIndex(_cursor, "textBlocks");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndex(_cursor, "tags");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndex(_cursor, "releaseDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "endDate");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndex(_cursor, "thumbnailPath");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndex(_cursor, "thumbnailUrl");
      final int _cursorIndexOfItemContactCard = CursorUtil.getColumnIndex(_cursor, "itemContactCard");
      // Attributes and dates are keyed by item guid, and contacts by contact-card id. Each map is
      // handed to its own fetch helper below.
      final LongSparseArray<ArrayList<Attribute>> _collectionAttributes = new LongSparseArray<ArrayList<Attribute>>();
      final LongSparseArray<ArrayList<Date>> _collectionDates = new LongSparseArray<ArrayList<Date>>();
      final LongSparseArray<ArrayList<Contact>> _collectionContacts = new LongSparseArray<ArrayList<Contact>>();
      while (_cursor.moveToNext()) {
        // Each item guid gets an empty attribute list and an empty date list. Duplicate guids
        // reuse the lists already registered.
        final long _tmpKey = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<Attribute> _tmpAttributesCollection = _collectionAttributes.get(_tmpKey);
        if (_tmpAttributesCollection == null) {
          _tmpAttributesCollection = new ArrayList<Attribute>();
          _collectionAttributes.put(_tmpKey, _tmpAttributesCollection);
        }
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfGuid);
        ArrayList<Date> _tmpDatesCollection = _collectionDates.get(_tmpKey_1);
        if (_tmpDatesCollection == null) {
          _tmpDatesCollection = new ArrayList<Date>();
          _collectionDates.put(_tmpKey_1, _tmpDatesCollection);
        }
        // Only items with a contact card add a key to the contact map, so an item without a card
        // triggers no contact lookup.
        if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfItemContactCard);
          ArrayList<Contact> _tmpContactsCollection = _collectionContacts.get(_tmpKey_2);
          if (_tmpContactsCollection == null) {
            _tmpContactsCollection = new ArrayList<Contact>();
            _collectionContacts.put(_tmpKey_2, _tmpContactsCollection);
          }
        }
      }
      // All three child fetches finish before the second pass, so every list is complete when it
      // is attached.
      _cursor.moveToPosition(-1);
      __fetchRelationshipAttribute(_collectionAttributes);
      __fetchRelationshipDate(_collectionDates);
      __fetchRelationshipContact(_collectionContacts);
      while (_cursor.moveToNext()) {
        // The second pass places each item by its itemSection into the caller's section list.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ItemFull> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ArrayList<Attribute> _tmpAttributesCollection_1 = _collectionAttributes.get(_cursor.getLong(_cursorIndexOfGuid));
          final ArrayList<Attribute> _tmpAttributes = _tmpAttributesCollection_1 == null ? new ArrayList<Attribute>() : _tmpAttributesCollection_1;
          final ArrayList<Date> _tmpDatesCollection_1 = _collectionDates.get(_cursor.getLong(_cursorIndexOfGuid));
          final ArrayList<Date> _tmpDates = _tmpDatesCollection_1 == null ? new ArrayList<Date>() : _tmpDatesCollection_1;
          final ArrayList<Contact> _tmpContactsCollection_1;
          // Items without a contact card get a fresh empty list. Items that share a card share one
          // list instance, so changing one item's contacts changes them for all items that share
          // the card.
          if (!_cursor.isNull(_cursorIndexOfItemContactCard)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfItemContactCard);
            _tmpContactsCollection_1 = _collectionContacts.get(_tmpKey_1);
          } else {
            _tmpContactsCollection_1 = null;
          }
          final ArrayList<Contact> _tmpContacts = _tmpContactsCollection_1 == null ? new ArrayList<Contact>() : _tmpContactsCollection_1;
          final ItemFull _item_1;
          // ItemFull is filled through setters, and each field is set only if its column was
          // found.
          _item_1 = new ItemFull();
          final long _tmpGuid;
          if (_cursorIndexOfGuid != -1) {
            _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
            _item_1.setGuid(_tmpGuid);
          }
          final Integer _tmpIconId;
          if (_cursorIndexOfIconId != -1) {
            if (_cursor.isNull(_cursorIndexOfIconId)) {
              _tmpIconId = null;
            } else {
              _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            }
            _item_1.setIconId(_tmpIconId);
          }
          final String _tmpIconUrl;
          if (_cursorIndexOfIconUrl != -1) {
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item_1.setIconUrl(_tmpIconUrl);
          }
          final String _tmpSearchText;
          if (_cursorIndexOfSearchText != -1) {
            _tmpSearchText = _cursor.getString(_cursorIndexOfSearchText);
            _item_1.setSearchText(_tmpSearchText);
          }
          final Boolean _tmpHidden;
          if (_cursorIndexOfHidden != -1) {
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHidden);
            }
            // The stored integer becomes a Boolean: 0 gives false, any other value (for example 2)
            // gives true, and NULL stays null.
            _tmpHidden = _tmp == null ? null : _tmp != 0;
            _item_1.setHidden(_tmpHidden);
          }
          final Integer _tmpSortIndex;
          if (_cursorIndexOfSortIndex != -1) {
            if (_cursor.isNull(_cursorIndexOfSortIndex)) {
              _tmpSortIndex = null;
            } else {
              _tmpSortIndex = _cursor.getInt(_cursorIndexOfSortIndex);
            }
            _item_1.setSortIndex(_tmpSortIndex);
          }
          final Integer _tmpType;
          if (_cursorIndexOfType != -1) {
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
          }
          final String _tmpTime;
          if (_cursorIndexOfTime != -1) {
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item_1.setTime(_tmpTime);
          }
          final String _tmpTitle;
          if (_cursorIndexOfTitle != -1) {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
          }
          final String _tmpTitleNormalized;
          if (_cursorIndexOfTitleNormalized != -1) {
            _tmpTitleNormalized = _cursor.getString(_cursorIndexOfTitleNormalized);
            _item_1.setTitleNormalized(_tmpTitleNormalized);
          }
          final Long _tmpItemSection;
          if (_cursorIndexOfItemSection != -1) {
            if (_cursor.isNull(_cursorIndexOfItemSection)) {
              _tmpItemSection = null;
            } else {
              _tmpItemSection = _cursor.getLong(_cursorIndexOfItemSection);
            }
            _item_1.setItemSection(_tmpItemSection);
          }
          final String _tmpUrl;
          if (_cursorIndexOfUrl != -1) {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
          }
          final String _tmpSubtitle;
          if (_cursorIndexOfSubtitle != -1) {
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            _item_1.setSubtitle(_tmpSubtitle);
          }
          final String _tmpPlace;
          if (_cursorIndexOfPlace != -1) {
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            _item_1.setPlace(_tmpPlace);
          }
          final String _tmpText;
          if (_cursorIndexOfText != -1) {
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item_1.setText(_tmpText);
          }
          final String _tmpTextHtml;
          if (_cursorIndexOfTextHtml != -1) {
            _tmpTextHtml = _cursor.getString(_cursorIndexOfTextHtml);
            _item_1.setTextHtml(_tmpTextHtml);
          }
          final String _tmpTextBlocks;
          if (_cursorIndexOfTextBlocks != -1) {
            _tmpTextBlocks = _cursor.getString(_cursorIndexOfTextBlocks);
            _item_1.setTextBlocks(_tmpTextBlocks);
          }
          final String _tmpTags;
          if (_cursorIndexOfTags != -1) {
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _item_1.setTags(_tmpTags);
          }
          final Float _tmpLatitude;
          if (_cursorIndexOfLatitude != -1) {
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              // Coordinates are read as floats, so stored values keep only float precision.
              _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            }
            _item_1.setLatitude(_tmpLatitude);
          }
          final Float _tmpLongitude;
          if (_cursorIndexOfLongitude != -1) {
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            }
            _item_1.setLongitude(_tmpLongitude);
          }
          // All three item timestamps go through the converter. A NULL cell is passed as a null
          // Long, exactly as in the Date fetch.
          if (_cursorIndexOfReleaseDate != -1) {
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            _item_1.setReleaseDate(preparatorConverter.fromTimestamp(_tmp_1));
          }
          if (_cursorIndexOfStartDate != -1) {
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
            }
            _item_1.setStartDate(preparatorConverter.fromTimestamp(_tmp_2));
          }
          if (_cursorIndexOfEndDate != -1) {
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _item_1.setEndDate(preparatorConverter.fromTimestamp(_tmp_3));
          }
          if (_cursorIndexOfThumbnailPath != -1) {
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfThumbnailPath);
            // thumbnailPath is decoded with the same converter used for Section thumbnails.
            _item_1.setThumbnailPath(preparatorConverter.stringToPath(_tmp_4));
          }
          final String _tmpThumbnailUrl;
          if (_cursorIndexOfThumbnailUrl != -1) {
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            _item_1.setThumbnailUrl(_tmpThumbnailUrl);
          }
          final Long _tmpItemContactCard;
          if (_cursorIndexOfItemContactCard != -1) {
            if (_cursor.isNull(_cursorIndexOfItemContactCard)) {
              _tmpItemContactCard = null;
            } else {
              _tmpItemContactCard = _cursor.getLong(_cursorIndexOfItemContactCard);
            }
            // The card key is kept on the item, so the contact list can be matched to its key
            // later.
            _item_1.setItemContactCard(_tmpItemContactCard);
          }
          // The three child lists are attached just before the item is added. They are the same
          // instances the nested fetches filled.
          _item_1.setAttributes(_tmpAttributes);
          _item_1.setDates(_tmpDates);
          _item_1.setContacts(_tmpContacts);
          // Items are appended in cursor order, and no sorting by sortIndex happens here.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
