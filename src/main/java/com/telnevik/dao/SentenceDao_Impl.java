/*
 * Implements SentenceDao over Room for the `sentences` table. It supports four operations: a bulk
 * upsert of SentenceEntity rows, wiping the table, reading every row, and reading the rows whose
 * id appears in a comma-separated list. The constructor builds two reusable statement holders, an
 * insertion adapter and a delete statement, both bound to the same RoomDatabase that every method
 * uses. Each write runs inside a transaction that is committed only when the statement completes.
 * Each read takes a pooled query object and a cursor, and releases both in a finally block.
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

import com.telnevik.db_entities.SentenceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SentenceDao_Impl implements SentenceDao {
  private final RoomDatabase __db;
  /**
   * Holds the compiled INSERT and binds one entity per row; it is reused across insert calls.
   */
  private final EntityInsertionAdapter<SentenceEntity> __insertionAdapterOfSentenceEntity;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public SentenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSentenceEntity = new EntityInsertionAdapter<SentenceEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that collides on a unique key overwrite the stored one
        // instead of failing. nullif(?, 0) turns a roomId of 0 into NULL, so an entity whose
        // roomId was never set is not written with the literal value 0.
        return "INSERT OR REPLACE INTO `sentences` (`roomId`,`id`,`word`,`word_tr`,`sentence`,`sentence_tr`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SentenceEntity value) {
        // Parameter positions follow the column list in the query: 1 roomId, 2 id, 3 word, 4
        // word_tr, 5 sentence, 6 sentence_tr. Numeric fields are bound directly, and each text
        // field is bound as NULL when its getter returns null.
        stmt.bindLong(1, value.getRoomId());
        stmt.bindLong(2, value.getId());
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
        if (value.getWord_tr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWord_tr());
        }
        if (value.getSentence() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSentence());
        }
        if (value.getSentence_tr() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSentence_tr());
        }
      }
    };
    // acquire() hands out the compiled DELETE and release() returns it, so repeated deleteAll
    // calls reuse one statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sentences";
        return _query;
      }
    };
  }

  /**
   * This DAO needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<SentenceEntity> sentences) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of this call, so a list is stored either
    // fully or not at all. An empty list commits with no rows written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSentenceEntity.insert(sentences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it returns to the shared holder even when the delete throws.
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
  public List<SentenceEntity> getAll() {
    final String _sql = "SELECT * FROM sentences";
    // The query has no bind arguments. The pooled query object is handed back by release() in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is missing from the result.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfWordTr = CursorUtil.getColumnIndexOrThrow(_cursor, "word_tr");
      final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
      final int _cursorIndexOfSentenceTr = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence_tr");
      // The list is sized from the row count so it need not grow. An empty table gives an empty
      // list, never null.
      final List<SentenceEntity> _result = new ArrayList<SentenceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SentenceEntity _item;
        _item = new SentenceEntity();
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        _item.setRoomId(_tmpRoomId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpWord;
        // Text columns may hold NULL, so each one is checked with isNull and mapped to a Java null
        // rather than read as a string.
        if (_cursor.isNull(_cursorIndexOfWord)) {
          _tmpWord = null;
        } else {
          _tmpWord = _cursor.getString(_cursorIndexOfWord);
        }
        _item.setWord(_tmpWord);
        final String _tmpWord_tr;
        if (_cursor.isNull(_cursorIndexOfWordTr)) {
          _tmpWord_tr = null;
        } else {
          _tmpWord_tr = _cursor.getString(_cursorIndexOfWordTr);
        }
        _item.setWord_tr(_tmpWord_tr);
        final String _tmpSentence;
        if (_cursor.isNull(_cursorIndexOfSentence)) {
          _tmpSentence = null;
        } else {
          _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        }
        _item.setSentence(_tmpSentence);
        final String _tmpSentence_tr;
        if (_cursor.isNull(_cursorIndexOfSentenceTr)) {
          _tmpSentence_tr = null;
        } else {
          _tmpSentence_tr = _cursor.getString(_cursorIndexOfSentenceTr);
        }
        _item.setSentence_tr(_tmpSentence_tr);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping throws, so neither is
      // leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SentenceEntity> stared(final String stared) {
    // The same argument fills all three placeholders. A non-empty value is treated as a
    // comma-separated id list, and wrapping both the list and the id in commas makes the match
    // exact. For example, "3,17" becomes ",3,17,", which matches id 3 (pattern "%,3,%") and id 17
    // but not id 7, because ",7," does not occur. An empty string selects every row through the
    // final ?=''. A null argument makes every comparison NULL, so no row is returned.
    final String _sql = "SELECT * FROM sentences WHERE  (((?!='') AND (',' || ? || ',') LIKE ('%,'||id||',%')) OR ?='')";
    // There are three bind slots, numbered from 1, one for each ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Each slot gets the identical value, bound as NULL when stared is null.
    if (stared == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stared);
    }
    _argIndex = 2;
    if (stared == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stared);
    }
    _argIndex = 3;
    if (stared == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stared);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfWordTr = CursorUtil.getColumnIndexOrThrow(_cursor, "word_tr");
      final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
      final int _cursorIndexOfSentenceTr = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence_tr");
      // Rows are mapped to entities exactly as in getAll.
      final List<SentenceEntity> _result = new ArrayList<SentenceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SentenceEntity _item;
        _item = new SentenceEntity();
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        _item.setRoomId(_tmpRoomId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpWord;
        if (_cursor.isNull(_cursorIndexOfWord)) {
          _tmpWord = null;
        } else {
          _tmpWord = _cursor.getString(_cursorIndexOfWord);
        }
        _item.setWord(_tmpWord);
        final String _tmpWord_tr;
        if (_cursor.isNull(_cursorIndexOfWordTr)) {
          _tmpWord_tr = null;
        } else {
          _tmpWord_tr = _cursor.getString(_cursorIndexOfWordTr);
        }
        _item.setWord_tr(_tmpWord_tr);
        final String _tmpSentence;
        if (_cursor.isNull(_cursorIndexOfSentence)) {
          _tmpSentence = null;
        } else {
          _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        }
        _item.setSentence(_tmpSentence);
        final String _tmpSentence_tr;
        if (_cursor.isNull(_cursorIndexOfSentenceTr)) {
          _tmpSentence_tr = null;
        } else {
          _tmpSentence_tr = _cursor.getString(_cursorIndexOfSentenceTr);
        }
        _item.setSentence_tr(_tmpSentence_tr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
