/*
 * Implements GermanSentencesDao over a RoomDatabase. Rows are written through a reusable insertion
 * adapter, the table is cleared with a shared DELETE statement, and rows are read either by
 * category or by a comma-separated id list. Both read methods map each cursor row into a new
 * GermanSentences object through its setters, using the same column-by-column code. Writes run
 * inside a transaction. Reads use a pooled query that is released in a finally block, and
 * everything runs synchronously on the calling thread.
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

import com.telnevik.modle.GermanSentences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GermanSentencesDao_Impl implements GermanSentencesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GermanSentences> __insertionAdapterOfGermanSentences;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GermanSentencesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGermanSentences = new EntityInsertionAdapter<GermanSentences>(__db) {
      @Override
      public String createQuery() {
        // Values follow the listed column order, from index 1 to 8. nullif(?, 0) turns a roomId of
        // 0 into NULL so SQLite assigns a new key. INSERT OR REPLACE overwrites any row that
        // clashes on a unique key.
        return "INSERT OR REPLACE INTO `GermanSentences` (`roomId`,`id`,`word`,`sentence`,`word_tr`,`sentence_tr`,`cat_id`,`level_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GermanSentences value) {
        stmt.bindLong(1, value.roomId);
        // id is an int bound as an integer, so both queries' ORDER BY id sort numerically.
        stmt.bindLong(2, value.getId());
        // Each of the six string fields binds SQL NULL when absent, because bindString rejects
        // null.
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
        if (value.getSentence() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSentence());
        }
        if (value.getWord_tr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWord_tr());
        }
        if (value.getSentence_tr() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSentence_tr());
        }
        if (value.getCat_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCat_id());
        }
        if (value.getLevel_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLevel_id());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM germansentences";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<GermanSentences> sentences) {
    // Fails fast when called inside a suspending transaction, where a blocking write is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // All sentences commit together. If one row throws, the transaction is not marked successful,
    // and endTransaction rolls back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGermanSentences.insert(sentences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquire and release bracket the transaction, so the single compiled DELETE is returned for
    // reuse even on failure.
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
  public List<GermanSentences> getAll(final int cat) {
    final String _sql = "SELECT * FROM germansentences WHERE cat_id = ? ORDER BY id ";
    // One placeholder, filled with cat through bindLong. An int cannot be null, so there is no
    // null branch here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cat);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once per query, and a missing column throws before
      // any row is mapped.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
      final int _cursorIndexOfWordTr = CursorUtil.getColumnIndexOrThrow(_cursor, "word_tr");
      final int _cursorIndexOfSentenceTr = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence_tr");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
      // The list is presized to the number of rows the cursor reports.
      final List<GermanSentences> _result = new ArrayList<GermanSentences>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GermanSentences _item;
        _item = new GermanSentences();
        // roomId is read like the other columns but assigned directly to the field instead of
        // through a setter.
        _item.roomId = _cursor.getInt(_cursorIndexOfRoomId);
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
        final String _tmpSentence;
        if (_cursor.isNull(_cursorIndexOfSentence)) {
          _tmpSentence = null;
        } else {
          _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        }
        _item.setSentence(_tmpSentence);
        final String _tmpWord_tr;
        if (_cursor.isNull(_cursorIndexOfWordTr)) {
          _tmpWord_tr = null;
        } else {
          _tmpWord_tr = _cursor.getString(_cursorIndexOfWordTr);
        }
        _item.setWord_tr(_tmpWord_tr);
        final String _tmpSentence_tr;
        if (_cursor.isNull(_cursorIndexOfSentenceTr)) {
          _tmpSentence_tr = null;
        } else {
          _tmpSentence_tr = _cursor.getString(_cursorIndexOfSentenceTr);
        }
        _item.setSentence_tr(_tmpSentence_tr);
        final String _tmpCat_id;
        if (_cursor.isNull(_cursorIndexOfCatId)) {
          _tmpCat_id = null;
        } else {
          _tmpCat_id = _cursor.getString(_cursorIndexOfCatId);
        }
        _item.setCat_id(_tmpCat_id);
        final String _tmpLevel_id;
        if (_cursor.isNull(_cursorIndexOfLevelId)) {
          _tmpLevel_id = null;
        } else {
          _tmpLevel_id = _cursor.getString(_cursorIndexOfLevelId);
        }
        _item.setLevel_id(_tmpLevel_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GermanSentences> getSet(final String stared) {
    // The same stared value fills all three placeholders. When stared is empty, the final ?=''
    // holds for every row, so the whole table comes back. Otherwise the list is wrapped in commas
    // and each id is searched as ',id,'. For stared "3,12", row 3 matches because ",3,12," is LIKE
    // "%,3,%", while row 1 does not, since ",1," is not inside it. The ids must be separated by
    // bare commas: with "3, 12", row 12 does not match.
    final String _sql = "SELECT * FROM germansentences WHERE  (((?!='') AND (',' || ? || ',') LIKE ('%,'||id||',%')) OR ?='') ORDER BY id";
    // The pooled query is sized for three arguments, one per placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null stared makes every comparison in the WHERE clause NULL. No row passes, and the result
    // is an empty list.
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
      // From here the row mapping is identical to getAll, column for column.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
      final int _cursorIndexOfWordTr = CursorUtil.getColumnIndexOrThrow(_cursor, "word_tr");
      final int _cursorIndexOfSentenceTr = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence_tr");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
      final List<GermanSentences> _result = new ArrayList<GermanSentences>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GermanSentences _item;
        _item = new GermanSentences();
        // roomId goes straight into the field, and every other column goes through its setter.
        _item.roomId = _cursor.getInt(_cursorIndexOfRoomId);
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
        final String _tmpSentence;
        if (_cursor.isNull(_cursorIndexOfSentence)) {
          _tmpSentence = null;
        } else {
          _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        }
        _item.setSentence(_tmpSentence);
        final String _tmpWord_tr;
        if (_cursor.isNull(_cursorIndexOfWordTr)) {
          _tmpWord_tr = null;
        } else {
          _tmpWord_tr = _cursor.getString(_cursorIndexOfWordTr);
        }
        _item.setWord_tr(_tmpWord_tr);
        final String _tmpSentence_tr;
        if (_cursor.isNull(_cursorIndexOfSentenceTr)) {
          _tmpSentence_tr = null;
        } else {
          _tmpSentence_tr = _cursor.getString(_cursorIndexOfSentenceTr);
        }
        _item.setSentence_tr(_tmpSentence_tr);
        final String _tmpCat_id;
        if (_cursor.isNull(_cursorIndexOfCatId)) {
          _tmpCat_id = null;
        } else {
          _tmpCat_id = _cursor.getString(_cursorIndexOfCatId);
        }
        _item.setCat_id(_tmpCat_id);
        final String _tmpLevel_id;
        if (_cursor.isNull(_cursorIndexOfLevelId)) {
          _tmpLevel_id = null;
        } else {
          _tmpLevel_id = _cursor.getString(_cursorIndexOfLevelId);
        }
        _item.setLevel_id(_tmpLevel_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is returned, whether the loop finishes
      // or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
