/*
 * Stores ContactCard entities (guid, text, title) in the ContactCard table of a Room database and
 * reads them back by guid. The constructor prepares insert-or-replace, delete-by-guid and
 * update-by-guid adapters, and insert, delete and update each run their adapter inside one
 * transaction, so a batch commits or rolls back as a whole. getList builds a query whose IN list
 * has one placeholder per requested guid and maps each row into a new ContactCard.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Every method first asserts that no suspending Room transaction is active, then works on __db
 * directly.
 */
@SuppressWarnings("unchecked")
public final class ContactCardDao_Impl extends ContactCardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactCard> __insertionAdapterOfContactCard;

  private final EntityDeletionOrUpdateAdapter<ContactCard> __deletionAdapterOfContactCard;

  private final EntityDeletionOrUpdateAdapter<ContactCard> __updateAdapterOfContactCard;

  public ContactCardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactCard = new EntityInsertionAdapter<ContactCard>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a unique or primary-key constraint is replaced instead of failing;
        // bind indices 1 to 3 follow the column order guid, text, title.
        return "INSERT OR REPLACE INTO `ContactCard` (`guid`,`text`,`title`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactCard value) {
        // guid is a primitive long and always bound; text and title become NULL when null.
        stmt.bindLong(1, value.getGuid());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfContactCard = new EntityDeletionOrUpdateAdapter<ContactCard>(__db) {
      @Override
      public String createQuery() {
        // Only guid is bound, so the text and title of the passed card play no part in deletion.
        return "DELETE FROM `ContactCard` WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactCard value) {
        stmt.bindLong(1, value.getGuid());
      }
    };
    this.__updateAdapterOfContactCard = new EntityDeletionOrUpdateAdapter<ContactCard>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause matches the card's own guid, so guid is rewritten with the same value,
        // and a card with no stored row updates nothing.
        return "UPDATE OR ABORT `ContactCard` SET `guid` = ?,`text` = ?,`title` = ? WHERE `guid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactCard value) {
        stmt.bindLong(1, value.getGuid());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // The fourth parameter is the WHERE guid, after the three SET values.
        stmt.bindLong(4, value.getGuid());
      }
    };
  }

  @Override
  public void insert(final ContactCard... data) {
    __db.assertNotSuspendingTransaction();
    // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
    // every card of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactCard.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends ContactCard> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactCard.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ContactCard... contactCard) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per card within this single transaction.
      __deletionAdapterOfContactCard.handleMultiple(contactCard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ContactCard... contactCard) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContactCard.handleMultiple(contactCard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContactCard> getList(final List<Long> guids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from ContactCard WHERE guid IN (");
    final int _inputSize = guids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : guids) {
      // A null entry binds NULL, which IN matches against no row.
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
      // Names are resolved to indices once, before the loop; a missing column throws.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<ContactCard> _result = new ArrayList<ContactCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactCard _item_1;
        final long _tmpGuid;
        _tmpGuid = _cursor.getLong(_cursorIndexOfGuid);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        // getString returns null for a NULL text or title, and the ContactCard receives that null
        // as it is.
        _item_1 = new ContactCard(_tmpGuid,_tmpText,_tmpTitle);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Runs even if reading a row fails, closing the cursor and returning the statement to Room's
      // pool.
      _cursor.close();
      _statement.release();
    }
  }
}
