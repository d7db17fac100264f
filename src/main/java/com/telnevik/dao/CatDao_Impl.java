/*
 * Implements CatDao over a RoomDatabase by copying CatEntity fields into SQLite statements and
 * reading cursor rows back into new CatEntity objects. The constructor builds one insertion
 * adapter and one shared DELETE statement, and later calls reuse both. insert and deleteAll run
 * their work inside a transaction, while getCat runs a pooled one-argument query. Every method
 * runs synchronously on the calling thread.
 */
package com.telnevik.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telnevik.db_entities.CatEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CatDao_Impl implements CatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CatEntity> __insertionAdapterOfCatEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list must match bind indexes 1 to 7 below. INSERT OR REPLACE deletes any row that
    // clashes on a unique key before inserting. nullif(?, 0) sends a roomId of 0 as NULL so SQLite
    // assigns a fresh key: an entity with roomId 0 becomes a new row, while roomId 5 overwrites
    // row 5.
    this.__insertionAdapterOfCatEntity = new EntityInsertionAdapter<CatEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cats` (`roomId`,`id_order`,`id`,`level_id`,`title`,`isGermanApp`,`tab`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatEntity value) {
        stmt.bindLong(1, value.roomId);
        // Each string field binds SQL NULL when absent, because bindString rejects null.
        if (value.id_order == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id_order);
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
        if (value.getLevel_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLevel_id());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        final int _tmp;
        // SQLite has no boolean column type, so the flag is stored as 1 or 0.
        _tmp = value.isGermanApp() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getTab());
      }
    };
    // One compiled DELETE reused across calls, so every acquire must be paired with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cats";
        return _query;
      }
    };
  }

  // No type converters are needed, because every column maps to a string, int or boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<CatEntity> cats) {
    // Fails fast if called inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the entire batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCatEntity.insert(cats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it is handed
    // back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CatEntity> getCat(final String level) {
    final String _sql = "SELECT * FROM cats WHERE level_id = ? ORDER BY id_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null level binds NULL. Because level_id = NULL is never true in SQL, the result is then an
    // empty list.
    if (level == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, level);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name and throw if a column is missing, so a schema mismatch
      // fails before any row is read.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfIdOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "id_order");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsGermanApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isGermanApp");
      final int _cursorIndexOfTab = CursorUtil.getColumnIndexOrThrow(_cursor, "tab");
      final List<CatEntity> _result = new ArrayList<CatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CatEntity _item;
        _item = new CatEntity();
        _item.roomId = _cursor.getInt(_cursorIndexOfRoomId);
        if (_cursor.isNull(_cursorIndexOfIdOrder)) {
          _item.id_order = null;
        } else {
          _item.id_order = _cursor.getString(_cursorIndexOfIdOrder);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpLevel_id;
        if (_cursor.isNull(_cursorIndexOfLevelId)) {
          _tmpLevel_id = null;
        } else {
          _tmpLevel_id = _cursor.getString(_cursorIndexOfLevelId);
        }
        _item.setLevel_id(_tmpLevel_id);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final boolean _tmpIsGermanApp;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsGermanApp);
        // Any nonzero stored value reads back as true.
        _tmpIsGermanApp = _tmp != 0;
        _item.setGermanApp(_tmpIsGermanApp);
        final int _tmpTab;
        _tmpTab = _cursor.getInt(_cursorIndexOfTab);
        _item.setTab(_tmpTab);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed, then the pooled query is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
