/*
 * Builds the SQLite side of CityguideDatabase for Room. createOpenHelper supplies the open
 * callback that creates the ten tables in CREATE, records IDENTITY_HASH and starts change tracking
 * on open. TABLES names the same tables for dropping, clearing and tracking, so a new table
 * belongs in both arrays. Each DAO accessor builds its DAO on first call and returns that same
 * instance afterwards.
 */
package cz.jalmevel.cityguide.preparator;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import cz.jalmevel.et_importer.data.dao.CommandDao;
import cz.jalmevel.et_importer.data.dao.CommandDao_Impl;
import cz.jalmevel.et_importer.data.dao.ContentDao;
import cz.jalmevel.et_importer.data.dao.ContentDao_Impl;
import java.util.HashMap;
import java.util.Set;

/** Hand-written equivalent of what room-compiler 2.2.x generates for CityguideDatabase (no annotation processor runs). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CityguideDatabase_Impl extends CityguideDatabase {
  // The hash depends only on DB_VERSION, so raising the version changes the value written to
  // room_master_table. It is passed as both identity and legacy hash, so an existing file opens
  // only when its stored hash equals it.
  private static final String IDENTITY_HASH = "cz.jalmevel.cityguide.preparator.CityguideDatabase.v" + DatabaseKt.DB_VERSION;
  // Its order matches CREATE; dropAllTables, clearAllTables and the invalidation tracker all work
  // from this list.
  private static final String[] TABLES = {"Attribute", "Control", "Date", "Item", "Option", "Section", "Content",
      "ContactCard", "Contact", "Command"};
  // Each statement uses IF NOT EXISTS, so an existing table keeps its rows. The Contact columns
  // are the ones ContactDao_Impl lists.
  private static final String[] CREATE = {
      "CREATE TABLE IF NOT EXISTS `Attribute` (`guid` INTEGER NOT NULL, `path` TEXT, `attributeItem` INTEGER, `sortIndex` INTEGER, `text` TEXT, `textBlocks` TEXT, `textHtml` TEXT, `type` INTEGER, `value` TEXT, `url` TEXT, PRIMARY KEY(`guid`))",
      "CREATE TABLE IF NOT EXISTS `Control` (`guid` INTEGER NOT NULL, `sortIndex` INTEGER, `iconId` INTEGER, `iconUrl` TEXT, `controlSection` INTEGER, `type` INTEGER, `url` TEXT, `name` TEXT, `value` TEXT, `detailXmlUrl` TEXT, `commandState` INTEGER, PRIMARY KEY(`guid`))",
      "CREATE TABLE IF NOT EXISTS `Date` (`guid` INTEGER NOT NULL, `endDate` INTEGER, `dateItem` INTEGER, `startDate` INTEGER, PRIMARY KEY(`guid`))",
      "CREATE TABLE IF NOT EXISTS `Item` (`guid` INTEGER NOT NULL, `iconId` INTEGER, `iconUrl` TEXT, `searchText` TEXT, `hidden` INTEGER, `sortIndex` INTEGER, `type` INTEGER, `time` TEXT, `title` TEXT, `titleNormalized` TEXT, `itemSection` INTEGER, `url` TEXT, `subtitle` TEXT, `place` TEXT, `text` TEXT, `textHtml` TEXT, `textBlocks` TEXT, `tags` TEXT, `latitude` REAL, `longitude` REAL, `releaseDate` INTEGER, `startDate` INTEGER, `endDate` INTEGER, `thumbnailPath` TEXT, `thumbnailUrl` TEXT, `itemContactCard` INTEGER, PRIMARY KEY(`guid`))",
      "CREATE TABLE IF NOT EXISTS `Option` (`guid` INTEGER NOT NULL, `sortIndex` INTEGER, `iosPredicate` TEXT, `androidPredicate` TEXT, `value` TEXT, `name` TEXT, `type` INTEGER, `path` TEXT, `iconId` INTEGER, `iconUrl` TEXT, `optionControl` INTEGER, PRIMARY KEY(`guid`))",
      "CREATE TABLE IF NOT EXISTS `Section` (`guid` INTEGER NOT NULL, `iconId` INTEGER, `iconUrl` TEXT, `color` TEXT, `sortIndex` INTEGER, `subtitle` TEXT, `sectionSection` INTEGER, `title` TEXT, `type` INTEGER, `url` TEXT, `thumbnailPath` TEXT, `thumbnailUrl` TEXT, PRIMARY KEY(`guid`))",
      "CREATE TABLE IF NOT EXISTS `Content` (`guid` INTEGER NOT NULL, `updateContentUrl` TEXT, PRIMARY KEY(`guid`))",
      "CREATE TABLE IF NOT EXISTS `ContactCard` (`guid` INTEGER NOT NULL, `text` TEXT, `title` TEXT, PRIMARY KEY(`guid`))",
      "CREATE TABLE IF NOT EXISTS `Contact` (`guid` INTEGER NOT NULL, `type` INTEGER, `value` TEXT, `title` TEXT, `contactContactCard` INTEGER, PRIMARY KEY(`guid`))",
      "CREATE TABLE IF NOT EXISTS `Command` (`guid` INTEGER NOT NULL, PRIMARY KEY(`guid`))"};

  // The DAOs are built lazily; volatile makes a DAO built by one thread visible to the others once
  // set.
  private volatile ControlDao _controlDao;
  private volatile AttributeDao _attributeDao;
  private volatile DateDao _dateDao;
  private volatile ItemDao _itemDao;
  private volatile OptionDao _optionDao;
  private volatile SectionDao _sectionDao;
  private volatile ContentDao _contentDao;
  private volatile ContactCardDao _contactCardDao;
  private volatile ContactDao _contactDao;
  private volatile CommandDao _commandDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version given here is what the open helper compares with the file's version to choose
    // between creating and migrating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DatabaseKt.DB_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        for (String _sql : CREATE) {
          _db.execSQL(_sql);
        }
        // Room keeps its identity hash in row 42 of room_master_table; INSERT OR REPLACE leaves
        // one row there even if this runs twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every listed table, empty or not; Room does this when it recreates the database
        // instead of migrating it.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes creation on to the callbacks registered on the database builder, in order; none
        // run when the list is null.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the builder callbacks run, so
        // those callbacks already see an open database with change tracking in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports every schema as valid, so an existing file is opened without comparing its
        // tables to the entities.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The helper gets the configured file name and the callback above; the factory from the
    // builder creates it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so the tracker watches just the base tables in
    // TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM below all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting inside one transaction empties all tables together, or none of them on failure.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failure. VACUUM is skipped while an outer transaction is still open,
      // since SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ControlDao controlDao() {
    // The unlocked read skips the lock once the DAO exists, and the second check under the lock
    // stops two threads from creating two instances. Every accessor below follows the same
    // pattern.
    if (_controlDao == null) synchronized (this) { if (_controlDao == null) _controlDao = new ControlDao_Impl(this); }
    return _controlDao;
  }

  @Override
  public AttributeDao attributeDao() {
    if (_attributeDao == null) synchronized (this) { if (_attributeDao == null) _attributeDao = new AttributeDao_Impl(this); }
    return _attributeDao;
  }

  @Override
  public DateDao dateDao() {
    if (_dateDao == null) synchronized (this) { if (_dateDao == null) _dateDao = new DateDao_Impl(this); }
    return _dateDao;
  }

  @Override
  public ItemDao itemDao() {
    if (_itemDao == null) synchronized (this) { if (_itemDao == null) _itemDao = new ItemDao_Impl(this); }
    return _itemDao;
  }

  @Override
  public OptionDao optionDao() {
    if (_optionDao == null) synchronized (this) { if (_optionDao == null) _optionDao = new OptionDao_Impl(this); }
    return _optionDao;
  }

  @Override
  public SectionDao sectionDao() {
    if (_sectionDao == null) synchronized (this) { if (_sectionDao == null) _sectionDao = new SectionDao_Impl(this); }
    return _sectionDao;
  }

  @Override
  public ContentDao contentDao() {
    if (_contentDao == null) synchronized (this) { if (_contentDao == null) _contentDao = new ContentDao_Impl(this); }
    return _contentDao;
  }

  @Override
  public ContactCardDao contactCardDao() {
    if (_contactCardDao == null) synchronized (this) { if (_contactCardDao == null) _contactCardDao = new ContactCardDao_Impl(this); }
    return _contactCardDao;
  }

  @Override
  public ContactDao contactDao() {
    if (_contactDao == null) synchronized (this) { if (_contactDao == null) _contactDao = new ContactDao_Impl(this); }
    return _contactDao;
  }

  @Override
  public CommandDao commandDao() {
    if (_commandDao == null) synchronized (this) { if (_commandDao == null) _commandDao = new CommandDao_Impl(this); }
    return _commandDao;
  }
}
