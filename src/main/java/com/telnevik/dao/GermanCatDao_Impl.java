/*
 * Implements GermanCatDao over a RoomDatabase by copying GermanCat fields into SQLite statements
 * and rebuilding GermanCat objects from query rows. The constructor prepares a reusable insertion
 * adapter and a shared DELETE statement. insert and deleteAll run inside a transaction, and getCat
 * runs a pooled one-argument query. Every method runs synchronously on the calling thread.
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

import com.telnevik.modle.GermanCat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GermanCatDao_Impl implements GermanCatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GermanCat> __insertionAdapterOfGermanCat;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GermanCatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list must line up with bind indexes 1 to 6. nullif(?, 0) stores a roomId of 0 as
    // NULL so SQLite picks the key, while a nonzero roomId replaces the row that holds it.
    this.__insertionAdapterOfGermanCat = new EntityInsertionAdapter<GermanCat>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GermanCat` (`roomId`,`id`,`name`,`level_id`,`active`,`includes`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GermanCat value) {
        stmt.bindLong(1, value.roomId);
        // id is bound as an integer, so getCat's ORDER BY id sorts numerically, placing 2 before
        // 10.
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getLevel_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLevel_id());
        }
        final int _tmp;
        // The active flag is stored as 1 or 0.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getIncludes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIncludes());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GermanCat";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<GermanCat> cats) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so a failing row rolls back every row inserted before
    // it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGermanCat.insert(cats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally after the transaction ends, even if the delete
    // throws.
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
  public List<GermanCat> getCat(final String level) {
    final String _sql = "SELECT * FROM GermanCat WHERE level_id = ? ORDER BY id ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null level compares as NULL and matches no row, so the returned list is empty.
    if (level == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, level);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is absent, which stops the read before any object is
      // built.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfIncludes = CursorUtil.getColumnIndexOrThrow(_cursor, "includes");
      // The list is presized to the cursor's row count.
      final List<GermanCat> _result = new ArrayList<GermanCat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GermanCat _item;
        // Every column is first read into a local, because GermanCat is built through its
        // five-argument constructor.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpLevel_id;
        if (_cursor.isNull(_cursorIndexOfLevelId)) {
          _tmpLevel_id = null;
        } else {
          _tmpLevel_id = _cursor.getString(_cursorIndexOfLevelId);
        }
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero value reads as true.
        _tmpActive = _tmp != 0;
        final String _tmpIncludes;
        if (_cursor.isNull(_cursorIndexOfIncludes)) {
          _tmpIncludes = null;
        } else {
          _tmpIncludes = _cursor.getString(_cursorIndexOfIncludes);
        }
        _item = new GermanCat(_tmpId,_tmpName,_tmpLevel_id,_tmpActive,_tmpIncludes);
        // roomId is not a constructor argument, so it is set on the object afterwards.
        _item.roomId = _cursor.getInt(_cursorIndexOfRoomId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
