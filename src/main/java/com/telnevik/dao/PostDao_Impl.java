/*
 * Keeps PostEntity rows in the posts table through Room. The constructor builds an
 * insert-or-replace adapter and a shared DELETE statement on one RoomDatabase, and insert and
 * deleteAll each run inside their own transaction. The two getPost overloads bind their arguments
 * into a pooled query and map every matching row into a new PostEntity through its setters. One
 * overload filters on level_id and cat_id together and the other on id alone. Both return an empty
 * list when nothing matches.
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

import com.telnevik.db_entities.PostEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the posts table. The subject is written through getSubject, so a files/ page is stored
 * as its path under the app's folder.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDao_Impl implements PostDao {
  // The database that runs every statement here; the adapter and the shared statement are built on
  // the same instance.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PostEntity> __insertionAdapterOfPostEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostEntity = new EntityInsertionAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are bound by position: 1 roomId, 2 level_id, 3 cat_id, 4 subject, 5 id, 6
        // title, 7 kind, 8 attatchment. nullif(?, 0) turns a roomId of 0 into NULL, so the
        // database assigns the key for a new post. A row that clashes on a key is deleted and the
        // new one written in its place.
        return "INSERT OR REPLACE INTO `posts` (`roomId`,`level_id`,`cat_id`,`subject`,`id`,`title`,`kind`,`attatchment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostEntity value) {
        stmt.bindLong(1, value.getRoomId());
        // bindString does not accept null, so each nullable string falls back to bindNull; the
        // same pattern repeats for every string column below.
        if (value.getLevel_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLevel_id());
        }
        if (value.getCat_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCat_id());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubject());
        }
        // id is a number and is bound without a null check, unlike the string columns around it.
        stmt.bindLong(5, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getKind() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKind());
        }
        if (value.getAttatchment() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAttatchment());
        }
      }
    };
    // Compiled once and shared; deleteAll acquires it for one call and hands it back in its
    // finally block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM posts";
        return _query;
      }
    };
  }

  // Empty because every column maps directly to an SQLite integer or text value.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<PostEntity> posts) {
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: if any row fails, setTransactionSuccessful is never
    // reached and endTransaction rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostEntity.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only after endTransaction, in the
    // finally block, so the shared statement is returned even when the delete throws.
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
  public List<PostEntity> getPost(final String levelId, final String catId) {
    final String _sql = "SELECT * FROM posts WHERE level_id = ? AND cat_id = ?";
    // Two argument slots: slot 1 takes levelId and slot 2 takes catId, in the order they appear in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL. Because level_id = NULL is never true in SQL, a null
    // levelId or catId returns an empty list, not the posts whose column is null.
    if (levelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, levelId);
    }
    _argIndex = 2;
    if (catId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, catId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, and a missing column throws
      // here.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfAttatchment = CursorUtil.getColumnIndexOrThrow(_cursor, "attatchment");
      // Presized from the row count; no match gives an empty list.
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        _item = new PostEntity();
        final int _tmpRoomId;
        // roomId is read with getInt and no null check.
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        _item.setRoomId(_tmpRoomId);
        final String _tmpLevel_id;
        if (_cursor.isNull(_cursorIndexOfLevelId)) {
          _tmpLevel_id = null;
        } else {
          _tmpLevel_id = _cursor.getString(_cursorIndexOfLevelId);
        }
        _item.setLevel_id(_tmpLevel_id);
        final String _tmpCat_id;
        if (_cursor.isNull(_cursorIndexOfCatId)) {
          _tmpCat_id = null;
        } else {
          _tmpCat_id = _cursor.getString(_cursorIndexOfCatId);
        }
        _item.setCat_id(_tmpCat_id);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final int _tmpId;
        // id is read back as an int, although both getPost overloads take their ids as strings.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpKind;
        if (_cursor.isNull(_cursorIndexOfKind)) {
          _tmpKind = null;
        } else {
          _tmpKind = _cursor.getString(_cursorIndexOfKind);
        }
        _item.setKind(_tmpKind);
        final String _tmpAttatchment;
        if (_cursor.isNull(_cursorIndexOfAttatchment)) {
          _tmpAttatchment = null;
        } else {
          _tmpAttatchment = _cursor.getString(_cursorIndexOfAttatchment);
        }
        _item.setAttatchment(_tmpAttatchment);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit, including an exception
      // thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostEntity> getPost(final String postId) {
    final String _sql = "SELECT * FROM posts WHERE id = ?";
    // One argument slot, for the id compared against the id column, not roomId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null postId binds NULL, and id = NULL matches nothing, so the result is an empty list.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
      final int _cursorIndexOfAttatchment = CursorUtil.getColumnIndexOrThrow(_cursor, "attatchment");
      // Several rows can share one id, so the result is a list, sized from the cursor's count.
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        _item = new PostEntity();
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        _item.setRoomId(_tmpRoomId);
        final String _tmpLevel_id;
        if (_cursor.isNull(_cursorIndexOfLevelId)) {
          _tmpLevel_id = null;
        } else {
          _tmpLevel_id = _cursor.getString(_cursorIndexOfLevelId);
        }
        _item.setLevel_id(_tmpLevel_id);
        final String _tmpCat_id;
        if (_cursor.isNull(_cursorIndexOfCatId)) {
          _tmpCat_id = null;
        } else {
          _tmpCat_id = _cursor.getString(_cursorIndexOfCatId);
        }
        _item.setCat_id(_tmpCat_id);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpKind;
        if (_cursor.isNull(_cursorIndexOfKind)) {
          _tmpKind = null;
        } else {
          _tmpKind = _cursor.getString(_cursorIndexOfKind);
        }
        _item.setKind(_tmpKind);
        final String _tmpAttatchment;
        if (_cursor.isNull(_cursorIndexOfAttatchment)) {
          _tmpAttatchment = null;
        } else {
          _tmpAttatchment = _cursor.getString(_cursorIndexOfAttatchment);
        }
        _item.setAttatchment(_tmpAttatchment);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are freed even if building an entity throws.
      _cursor.close();
      _statement.release();
    }
  }
}
