/*
 * Keeps LevelEntity rows in the levels table through Room. The constructor builds an
 * insert-or-replace adapter and a shared DELETE statement on one RoomDatabase. insert and
 * deleteAll each open their own transaction around those statements. allLevels runs a plain SELECT
 * and rebuilds a new LevelEntity for each row through its setters. Nothing is cached between
 * calls, and every pooled statement is handed back before a method returns.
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

import com.telnevik.db_entities.LevelEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the levels table. Writes run in a transaction; reads close their cursor on every path.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LevelDao_Impl implements LevelDao {
  // The database that runs every statement here; the adapter and the shared statement are bound to
  // this same instance.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LevelEntity> __insertionAdapterOfLevelEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LevelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholders are bound by position: 1 roomId, 2 id, 3 title, 4 color, 5 tab, 6
    // isStaticItem, so the column list and the bind calls below must change together. nullif(?, 0)
    // writes a roomId of 0 as NULL, so a new entity with roomId 0 gets its key from SQLite. A row
    // that clashes on a key is replaced rather than rejected.
    this.__insertionAdapterOfLevelEntity = new EntityInsertionAdapter<LevelEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `levels` (`roomId`,`id`,`title`,`color`,`tab`,`isStaticItem`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LevelEntity value) {
        stmt.bindLong(1, value.getRoomId());
        // bindString does not accept null, so each nullable string column goes through bindNull
        // when its getter returns null.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor());
        }
        // tab is an int and is bound without a null check.
        stmt.bindLong(5, value.getTab());
        final int _tmp;
        // The boolean is stored as 1 or 0; allLevels turns any nonzero value back into true.
        _tmp = value.isStaticItem() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    // Compiled once and reused: deleteAll acquires it for the call and releases it in its finally
    // block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM levels";
        return _query;
      }
    };
  }

  // Empty because every field maps straight to an SQLite integer or text value, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<LevelEntity> levels) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the call, so a list is stored fully or
    // not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLevelEntity.insert(levels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block. That order hands it back even when the delete throws.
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
  public List<LevelEntity> allLevels() {
    final String _sql = "SELECT * FROM levels";
    // A pooled query object with zero argument slots, since the SQL has no parameters; it goes
    // back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means no copy of the cursor is made, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before the loop, and any missing column throws
      // here. A renamed column must therefore also be renamed in these strings.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTab = CursorUtil.getColumnIndexOrThrow(_cursor, "tab");
      final int _cursorIndexOfIsStaticItem = CursorUtil.getColumnIndexOrThrow(_cursor, "isStaticItem");
      // Presized from the row count. An empty table gives an empty list, never null.
      final List<LevelEntity> _result = new ArrayList<LevelEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LevelEntity _item;
        _item = new LevelEntity();
        final int _tmpRoomId;
        // roomId is read with getInt and has no null check, unlike the string columns.
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        _item.setRoomId(_tmpRoomId);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final int _tmpTab;
        _tmpTab = _cursor.getInt(_cursorIndexOfTab);
        _item.setTab(_tmpTab);
        final boolean _tmpIsStaticItem;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsStaticItem);
        // For example, a stored 1 gives true and a stored 0 gives false.
        _tmpIsStaticItem = _tmp != 0;
        _item.setStaticItem(_tmpIsStaticItem);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released on every exit, including an exception
      // thrown while mapping a row.
      _cursor.close();
      _statement.release();
    }
  }
}
