/*
 * Reads and writes QuestionEntity rows in the questions table through Room. The constructor
 * compiles one insert-or-replace adapter and three shared statements: delete all rows, clear
 * isTested on every row, and set isTested for one serverId. The write methods run these inside a
 * transaction. The five read methods bind their arguments into a pooled query, then map each row
 * through the same seventeen-argument constructor, with the local id passed last. quiz and
 * quizState draw random rows whose isTested is 0 and quizStateTested draws rows whose isTested is
 * 1, so setTested and reset control which pool each draw comes from.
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

import com.telnevik.db_entities.QuestionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the questions table. file_path is written through getFile_path, so it is stored with
 * "files" already taken out. The id lists of getPractice and stared are comma-wrapped, e.g.
 * ",3,12,", and are bound as parameters; instr finds ",<serverId>," inside them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionDao_Impl implements QuestionDao {
  // The database that runs every statement here; the adapter and all three shared statements are
  // built on this instance.
  private final RoomDatabase __db;

  // Writes whole QuestionEntity rows; insert runs it over a list.
  private final EntityInsertionAdapter<QuestionEntity> __insertionAdapterOfQuestionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Clears isTested on every row; used by reset.
  private final SharedSQLiteStatement __preparedStmtOfReset;

  // Sets isTested for one serverId; used by setTested, which binds the id before each run.
  private final SharedSQLiteStatement __preparedStmtOfSetTested;

  public QuestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionEntity = new EntityInsertionAdapter<QuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders bound by position in the listed column order. nullif(?, 0) stores
        // a local id of 0 as NULL, so a new question gets its key from the database. serverId is a
        // separate column, and it is the one the id lists and setTested match on. A row that
        // clashes on a key is replaced.
        return "INSERT OR REPLACE INTO `questions` (`id`,`serverId`,`category`,`type`,`right_answer`,`file_path`,`text`,`textAr`,`answer1`,`answer2`,`answer3`,`answer4`,`answer1Ar`,`answer2Ar`,`answer3Ar`,`answer4Ar`,`isTested`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionEntity value) {
        // The four numeric columns are bound with bindLong and have no null check.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        stmt.bindLong(3, value.getCategory());
        stmt.bindLong(4, value.getType());
        // bindString does not accept null, so each nullable text column falls back to bindNull;
        // the pattern repeats for all twelve text columns.
        if (value.getRight_answer() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRight_answer());
        }
        if (value.getFile_path() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFile_path());
        }
        if (value.getText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText());
        }
        if (value.getTextAr() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTextAr());
        }
        if (value.getAnswer1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAnswer1());
        }
        if (value.getAnswer2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAnswer2());
        }
        if (value.getAnswer3() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnswer3());
        }
        if (value.getAnswer4() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAnswer4());
        }
        if (value.getAnswer1Ar() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAnswer1Ar());
        }
        if (value.getAnswer2Ar() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAnswer2Ar());
        }
        if (value.getAnswer3Ar() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAnswer3Ar());
        }
        if (value.getAnswer4Ar() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAnswer4Ar());
        }
        final int _tmp;
        // Stored as 1 or 0; the read methods turn any nonzero value back into true.
        _tmp = value.isTested() ? 1 : 0;
        stmt.bindLong(17, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM questions";
        return _query;
      }
    };
    // UPDATE has no WHERE clause, so every row in the table is changed.
    this.__preparedStmtOfReset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE questions SET isTested = 0";
        return _query;
      }
    };
    // A single placeholder for serverId, bound fresh on each setTested call.
    this.__preparedStmtOfSetTested = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE questions SET isTested = 1 WHERE serverId = ?";
        return _query;
      }
    };
  }

  // Empty: every column maps to an SQLite integer or text value without a converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<QuestionEntity> questions) {
    __db.assertNotSuspendingTransaction();
    // All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionEntity.insert(questions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after endTransaction in
    // finally, so it is handed back even when the delete throws.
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
  public List<QuestionEntity> getPractice(final String types, final String rightIds, final String wrongIds, final String unansweredIds, final int state) {
    // Each list is bound twice: once for the empty test, which skips it, and once for instr. The
    // unanswered list holds the answered ids, so it keeps the rows it does not hold.
    final String _sql = "SELECT * FROM questions WHERE category = ? AND (? = '' OR instr(?, ',' || type || ',') > 0) AND (? = '' OR instr(?, ',' || serverId || ',') > 0) AND (? = '' OR instr(?, ',' || serverId || ',') > 0) AND (? = '' OR instr(?, ',' || serverId || ',') = 0)";
    // Nine slots: slot 1 is the category, and slots 2 to 9 are the four lists, each bound twice in
    // a row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    // state is compared with the category column, so only one category is searched per call.
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    // A null list binds NULL into both of its slots. NULL = '' and instr(NULL, ...) both yield
    // NULL, so the whole WHERE fails for every row: a null list returns an empty result, unlike an
    // empty string, which skips that filter.
    if (types == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, types);
    }
    _argIndex = 3;
    if (types == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, types);
    }
    _argIndex = 4;
    // Worked case: rightIds ",3,12," keeps serverId 12, since instr(",3,12,", ",12,") is 4. It
    // drops serverId 1, since ",1," is not in the list. The surrounding commas stop 1 from
    // matching inside 12.
    if (rightIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rightIds);
    }
    _argIndex = 5;
    if (rightIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rightIds);
    }
    _argIndex = 6;
    if (wrongIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wrongIds);
    }
    _argIndex = 7;
    if (wrongIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wrongIds);
    }
    _argIndex = 8;
    // For this list the test is = 0, so it removes rows instead of keeping them. With
    // unansweredIds ",5," and the other lists empty, serverId 7 is kept and serverId 5 is dropped.
    if (unansweredIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, unansweredIds);
    }
    _argIndex = 9;
    if (unansweredIds == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, unansweredIds);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop, and a missing column throws
      // here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRightAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "right_answer");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextAr = CursorUtil.getColumnIndexOrThrow(_cursor, "textAr");
      final int _cursorIndexOfAnswer1 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1");
      final int _cursorIndexOfAnswer2 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2");
      final int _cursorIndexOfAnswer3 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3");
      final int _cursorIndexOfAnswer4 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4");
      final int _cursorIndexOfAnswer1Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1Ar");
      final int _cursorIndexOfAnswer2Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2Ar");
      final int _cursorIndexOfAnswer3Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3Ar");
      final int _cursorIndexOfAnswer4Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4Ar");
      final int _cursorIndexOfIsTested = CursorUtil.getColumnIndexOrThrow(_cursor, "isTested");
      // Presized from the row count; no match gives an empty list, never null.
      final List<QuestionEntity> _result = new ArrayList<QuestionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionEntity _item;
        final int _tmpId;
        // id is the local key from the nullif insert; it is read first but passed as the last
        // constructor argument.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpRight_answer;
        // Each text column is checked with isNull so a NULL stays null instead of being read as a
        // string.
        if (_cursor.isNull(_cursorIndexOfRightAnswer)) {
          _tmpRight_answer = null;
        } else {
          _tmpRight_answer = _cursor.getString(_cursorIndexOfRightAnswer);
        }
        final String _tmpFile_path;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFile_path = null;
        } else {
          _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpTextAr;
        if (_cursor.isNull(_cursorIndexOfTextAr)) {
          _tmpTextAr = null;
        } else {
          _tmpTextAr = _cursor.getString(_cursorIndexOfTextAr);
        }
        final String _tmpAnswer1;
        if (_cursor.isNull(_cursorIndexOfAnswer1)) {
          _tmpAnswer1 = null;
        } else {
          _tmpAnswer1 = _cursor.getString(_cursorIndexOfAnswer1);
        }
        final String _tmpAnswer2;
        if (_cursor.isNull(_cursorIndexOfAnswer2)) {
          _tmpAnswer2 = null;
        } else {
          _tmpAnswer2 = _cursor.getString(_cursorIndexOfAnswer2);
        }
        final String _tmpAnswer3;
        if (_cursor.isNull(_cursorIndexOfAnswer3)) {
          _tmpAnswer3 = null;
        } else {
          _tmpAnswer3 = _cursor.getString(_cursorIndexOfAnswer3);
        }
        final String _tmpAnswer4;
        if (_cursor.isNull(_cursorIndexOfAnswer4)) {
          _tmpAnswer4 = null;
        } else {
          _tmpAnswer4 = _cursor.getString(_cursorIndexOfAnswer4);
        }
        final String _tmpAnswer1Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer1Ar)) {
          _tmpAnswer1Ar = null;
        } else {
          _tmpAnswer1Ar = _cursor.getString(_cursorIndexOfAnswer1Ar);
        }
        final String _tmpAnswer2Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer2Ar)) {
          _tmpAnswer2Ar = null;
        } else {
          _tmpAnswer2Ar = _cursor.getString(_cursorIndexOfAnswer2Ar);
        }
        final String _tmpAnswer3Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer3Ar)) {
          _tmpAnswer3Ar = null;
        } else {
          _tmpAnswer3Ar = _cursor.getString(_cursorIndexOfAnswer3Ar);
        }
        final String _tmpAnswer4Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer4Ar)) {
          _tmpAnswer4Ar = null;
        } else {
          _tmpAnswer4Ar = _cursor.getString(_cursorIndexOfAnswer4Ar);
        }
        final boolean _tmpIsTested;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTested);
        // For example, a stored 1 gives true and a stored 0 gives false.
        _tmpIsTested = _tmp != 0;
        // The argument order is serverId, category, type, right_answer, file_path, text, textAr,
        // the four answers, the four Arabic-column answers, isTested, and then id. Swapping two
        // arguments of the same type compiles without error but fills the wrong fields.
        _item = new QuestionEntity(_tmpServerId,_tmpCategory,_tmpType,_tmpRight_answer,_tmpFile_path,_tmpText,_tmpTextAr,_tmpAnswer1,_tmpAnswer2,_tmpAnswer3,_tmpAnswer4,_tmpAnswer1Ar,_tmpAnswer2Ar,_tmpAnswer3Ar,_tmpAnswer4Ar,_tmpIsTested,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit, including an exception
      // while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuestionEntity> quiz() {
    // Category 0 only, rows not yet marked tested, shuffled by RANDOM() on each call. At most 30
    // rows come back; if fewer untested rows remain, all of them are returned, and none gives an
    // empty list.
    final String _sql = "SELECT * FROM questions WHERE category = 0 AND isTested = 0 ORDER BY RANDOM() LIMIT 30";
    // Zero argument slots, since the filter values are fixed in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name column lookup as getPractice, done once per call.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRightAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "right_answer");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextAr = CursorUtil.getColumnIndexOrThrow(_cursor, "textAr");
      final int _cursorIndexOfAnswer1 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1");
      final int _cursorIndexOfAnswer2 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2");
      final int _cursorIndexOfAnswer3 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3");
      final int _cursorIndexOfAnswer4 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4");
      final int _cursorIndexOfAnswer1Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1Ar");
      final int _cursorIndexOfAnswer2Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2Ar");
      final int _cursorIndexOfAnswer3Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3Ar");
      final int _cursorIndexOfAnswer4Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4Ar");
      final int _cursorIndexOfIsTested = CursorUtil.getColumnIndexOrThrow(_cursor, "isTested");
      // Presized from the row count, which is at most 30 here.
      final List<QuestionEntity> _result = new ArrayList<QuestionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpRight_answer;
        if (_cursor.isNull(_cursorIndexOfRightAnswer)) {
          _tmpRight_answer = null;
        } else {
          _tmpRight_answer = _cursor.getString(_cursorIndexOfRightAnswer);
        }
        final String _tmpFile_path;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFile_path = null;
        } else {
          _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpTextAr;
        if (_cursor.isNull(_cursorIndexOfTextAr)) {
          _tmpTextAr = null;
        } else {
          _tmpTextAr = _cursor.getString(_cursorIndexOfTextAr);
        }
        final String _tmpAnswer1;
        if (_cursor.isNull(_cursorIndexOfAnswer1)) {
          _tmpAnswer1 = null;
        } else {
          _tmpAnswer1 = _cursor.getString(_cursorIndexOfAnswer1);
        }
        final String _tmpAnswer2;
        if (_cursor.isNull(_cursorIndexOfAnswer2)) {
          _tmpAnswer2 = null;
        } else {
          _tmpAnswer2 = _cursor.getString(_cursorIndexOfAnswer2);
        }
        final String _tmpAnswer3;
        if (_cursor.isNull(_cursorIndexOfAnswer3)) {
          _tmpAnswer3 = null;
        } else {
          _tmpAnswer3 = _cursor.getString(_cursorIndexOfAnswer3);
        }
        final String _tmpAnswer4;
        if (_cursor.isNull(_cursorIndexOfAnswer4)) {
          _tmpAnswer4 = null;
        } else {
          _tmpAnswer4 = _cursor.getString(_cursorIndexOfAnswer4);
        }
        final String _tmpAnswer1Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer1Ar)) {
          _tmpAnswer1Ar = null;
        } else {
          _tmpAnswer1Ar = _cursor.getString(_cursorIndexOfAnswer1Ar);
        }
        final String _tmpAnswer2Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer2Ar)) {
          _tmpAnswer2Ar = null;
        } else {
          _tmpAnswer2Ar = _cursor.getString(_cursorIndexOfAnswer2Ar);
        }
        final String _tmpAnswer3Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer3Ar)) {
          _tmpAnswer3Ar = null;
        } else {
          _tmpAnswer3Ar = _cursor.getString(_cursorIndexOfAnswer3Ar);
        }
        final String _tmpAnswer4Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer4Ar)) {
          _tmpAnswer4Ar = null;
        } else {
          _tmpAnswer4Ar = _cursor.getString(_cursorIndexOfAnswer4Ar);
        }
        final boolean _tmpIsTested;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTested);
        _tmpIsTested = _tmp != 0;
        // The local id goes last, matching the constructor order used by every read method here.
        _item = new QuestionEntity(_tmpServerId,_tmpCategory,_tmpType,_tmpRight_answer,_tmpFile_path,_tmpText,_tmpTextAr,_tmpAnswer1,_tmpAnswer2,_tmpAnswer3,_tmpAnswer4,_tmpAnswer1Ar,_tmpAnswer2Ar,_tmpAnswer3Ar,_tmpAnswer4Ar,_tmpIsTested,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are freed on every exit.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuestionEntity> quizState(final int state) {
    // At most 3 untested rows of one category, in random order; fewer come back when fewer remain
    // untested.
    final String _sql = "SELECT * FROM questions WHERE category = ? AND isTested = 0 ORDER BY RANDOM() LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The one slot takes the category number.
    _statement.bindLong(_argIndex, state);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRightAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "right_answer");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextAr = CursorUtil.getColumnIndexOrThrow(_cursor, "textAr");
      final int _cursorIndexOfAnswer1 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1");
      final int _cursorIndexOfAnswer2 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2");
      final int _cursorIndexOfAnswer3 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3");
      final int _cursorIndexOfAnswer4 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4");
      final int _cursorIndexOfAnswer1Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1Ar");
      final int _cursorIndexOfAnswer2Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2Ar");
      final int _cursorIndexOfAnswer3Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3Ar");
      final int _cursorIndexOfAnswer4Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4Ar");
      final int _cursorIndexOfIsTested = CursorUtil.getColumnIndexOrThrow(_cursor, "isTested");
      // Presized from the row count, at most 3.
      final List<QuestionEntity> _result = new ArrayList<QuestionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpRight_answer;
        if (_cursor.isNull(_cursorIndexOfRightAnswer)) {
          _tmpRight_answer = null;
        } else {
          _tmpRight_answer = _cursor.getString(_cursorIndexOfRightAnswer);
        }
        final String _tmpFile_path;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFile_path = null;
        } else {
          _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpTextAr;
        if (_cursor.isNull(_cursorIndexOfTextAr)) {
          _tmpTextAr = null;
        } else {
          _tmpTextAr = _cursor.getString(_cursorIndexOfTextAr);
        }
        final String _tmpAnswer1;
        if (_cursor.isNull(_cursorIndexOfAnswer1)) {
          _tmpAnswer1 = null;
        } else {
          _tmpAnswer1 = _cursor.getString(_cursorIndexOfAnswer1);
        }
        final String _tmpAnswer2;
        if (_cursor.isNull(_cursorIndexOfAnswer2)) {
          _tmpAnswer2 = null;
        } else {
          _tmpAnswer2 = _cursor.getString(_cursorIndexOfAnswer2);
        }
        final String _tmpAnswer3;
        if (_cursor.isNull(_cursorIndexOfAnswer3)) {
          _tmpAnswer3 = null;
        } else {
          _tmpAnswer3 = _cursor.getString(_cursorIndexOfAnswer3);
        }
        final String _tmpAnswer4;
        if (_cursor.isNull(_cursorIndexOfAnswer4)) {
          _tmpAnswer4 = null;
        } else {
          _tmpAnswer4 = _cursor.getString(_cursorIndexOfAnswer4);
        }
        final String _tmpAnswer1Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer1Ar)) {
          _tmpAnswer1Ar = null;
        } else {
          _tmpAnswer1Ar = _cursor.getString(_cursorIndexOfAnswer1Ar);
        }
        final String _tmpAnswer2Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer2Ar)) {
          _tmpAnswer2Ar = null;
        } else {
          _tmpAnswer2Ar = _cursor.getString(_cursorIndexOfAnswer2Ar);
        }
        final String _tmpAnswer3Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer3Ar)) {
          _tmpAnswer3Ar = null;
        } else {
          _tmpAnswer3Ar = _cursor.getString(_cursorIndexOfAnswer3Ar);
        }
        final String _tmpAnswer4Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer4Ar)) {
          _tmpAnswer4Ar = null;
        } else {
          _tmpAnswer4Ar = _cursor.getString(_cursorIndexOfAnswer4Ar);
        }
        final boolean _tmpIsTested;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTested);
        _tmpIsTested = _tmp != 0;
        // The constructor receives the local id as its last argument.
        _item = new QuestionEntity(_tmpServerId,_tmpCategory,_tmpType,_tmpRight_answer,_tmpFile_path,_tmpText,_tmpTextAr,_tmpAnswer1,_tmpAnswer2,_tmpAnswer3,_tmpAnswer4,_tmpAnswer1Ar,_tmpAnswer2Ar,_tmpAnswer3Ar,_tmpAnswer4Ar,_tmpIsTested,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuestionEntity> quizStateTested(final int state, final int count) {
    // Unlike quizState, this draws from rows already marked tested, and the caller chooses the
    // limit.
    final String _sql = "SELECT * FROM questions WHERE category = ? AND isTested = 1 ORDER BY RANDOM() LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Slot 1 takes the category and slot 2 the row limit. With count 5 and only 2 tested rows in
    // the category, both rows come back. A count of 0 returns an empty list, and SQLite treats a
    // negative LIMIT as no limit.
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRightAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "right_answer");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextAr = CursorUtil.getColumnIndexOrThrow(_cursor, "textAr");
      final int _cursorIndexOfAnswer1 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1");
      final int _cursorIndexOfAnswer2 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2");
      final int _cursorIndexOfAnswer3 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3");
      final int _cursorIndexOfAnswer4 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4");
      final int _cursorIndexOfAnswer1Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1Ar");
      final int _cursorIndexOfAnswer2Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2Ar");
      final int _cursorIndexOfAnswer3Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3Ar");
      final int _cursorIndexOfAnswer4Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4Ar");
      final int _cursorIndexOfIsTested = CursorUtil.getColumnIndexOrThrow(_cursor, "isTested");
      // Presized from the row count, which is never more than count when count is not negative.
      final List<QuestionEntity> _result = new ArrayList<QuestionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpRight_answer;
        if (_cursor.isNull(_cursorIndexOfRightAnswer)) {
          _tmpRight_answer = null;
        } else {
          _tmpRight_answer = _cursor.getString(_cursorIndexOfRightAnswer);
        }
        final String _tmpFile_path;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFile_path = null;
        } else {
          _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpTextAr;
        if (_cursor.isNull(_cursorIndexOfTextAr)) {
          _tmpTextAr = null;
        } else {
          _tmpTextAr = _cursor.getString(_cursorIndexOfTextAr);
        }
        final String _tmpAnswer1;
        if (_cursor.isNull(_cursorIndexOfAnswer1)) {
          _tmpAnswer1 = null;
        } else {
          _tmpAnswer1 = _cursor.getString(_cursorIndexOfAnswer1);
        }
        final String _tmpAnswer2;
        if (_cursor.isNull(_cursorIndexOfAnswer2)) {
          _tmpAnswer2 = null;
        } else {
          _tmpAnswer2 = _cursor.getString(_cursorIndexOfAnswer2);
        }
        final String _tmpAnswer3;
        if (_cursor.isNull(_cursorIndexOfAnswer3)) {
          _tmpAnswer3 = null;
        } else {
          _tmpAnswer3 = _cursor.getString(_cursorIndexOfAnswer3);
        }
        final String _tmpAnswer4;
        if (_cursor.isNull(_cursorIndexOfAnswer4)) {
          _tmpAnswer4 = null;
        } else {
          _tmpAnswer4 = _cursor.getString(_cursorIndexOfAnswer4);
        }
        final String _tmpAnswer1Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer1Ar)) {
          _tmpAnswer1Ar = null;
        } else {
          _tmpAnswer1Ar = _cursor.getString(_cursorIndexOfAnswer1Ar);
        }
        final String _tmpAnswer2Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer2Ar)) {
          _tmpAnswer2Ar = null;
        } else {
          _tmpAnswer2Ar = _cursor.getString(_cursorIndexOfAnswer2Ar);
        }
        final String _tmpAnswer3Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer3Ar)) {
          _tmpAnswer3Ar = null;
        } else {
          _tmpAnswer3Ar = _cursor.getString(_cursorIndexOfAnswer3Ar);
        }
        final String _tmpAnswer4Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer4Ar)) {
          _tmpAnswer4Ar = null;
        } else {
          _tmpAnswer4Ar = _cursor.getString(_cursorIndexOfAnswer4Ar);
        }
        final boolean _tmpIsTested;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTested);
        _tmpIsTested = _tmp != 0;
        // The local id is again passed last.
        _item = new QuestionEntity(_tmpServerId,_tmpCategory,_tmpType,_tmpRight_answer,_tmpFile_path,_tmpText,_tmpTextAr,_tmpAnswer1,_tmpAnswer2,_tmpAnswer3,_tmpAnswer4,_tmpAnswer1Ar,_tmpAnswer2Ar,_tmpAnswer3Ar,_tmpAnswer4Ar,_tmpIsTested,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Freed on every exit.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void reset() {
    __db.assertNotSuspendingTransaction();
    // The UPDATE runs in its own transaction. After it commits, quiz and quizState can draw from
    // every row again, and quizStateTested finds none.
    final SupportSQLiteStatement _stmt = __preparedStmtOfReset.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after endTransaction, even when the update throws.
      __preparedStmtOfReset.release(_stmt);
    }
  }

  @Override
  public void setTested(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetTested.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and serverId = NULL is never true, so no row changes. An id that
    // matches no serverId also leaves the table unchanged.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The id is bound before the transaction begins; the statement stays acquired until the
    // finally block releases it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetTested.release(_stmt);
    }
  }

  @Override
  public List<QuestionEntity> stared(final String ids) {
    // Rows are matched on serverId through a comma-wrapped list, as in getPractice, but there is
    // no empty-list shortcut. An empty or null ids therefore returns no rows, not every row.
    final String _sql = "SELECT * FROM questions WHERE instr(?, ',' || serverId || ',') > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null list binds NULL; instr then yields NULL for every row, so the result is an empty
    // list.
    if (ids == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ids);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name, and any missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRightAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "right_answer");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextAr = CursorUtil.getColumnIndexOrThrow(_cursor, "textAr");
      final int _cursorIndexOfAnswer1 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1");
      final int _cursorIndexOfAnswer2 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2");
      final int _cursorIndexOfAnswer3 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3");
      final int _cursorIndexOfAnswer4 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4");
      final int _cursorIndexOfAnswer1Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1Ar");
      final int _cursorIndexOfAnswer2Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2Ar");
      final int _cursorIndexOfAnswer3Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3Ar");
      final int _cursorIndexOfAnswer4Ar = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4Ar");
      final int _cursorIndexOfIsTested = CursorUtil.getColumnIndexOrThrow(_cursor, "isTested");
      // Presized from the row count. Rows come back in whatever order SQLite scans them, not in
      // the order of the ids list.
      final List<QuestionEntity> _result = new ArrayList<QuestionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpRight_answer;
        if (_cursor.isNull(_cursorIndexOfRightAnswer)) {
          _tmpRight_answer = null;
        } else {
          _tmpRight_answer = _cursor.getString(_cursorIndexOfRightAnswer);
        }
        final String _tmpFile_path;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFile_path = null;
        } else {
          _tmpFile_path = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpTextAr;
        if (_cursor.isNull(_cursorIndexOfTextAr)) {
          _tmpTextAr = null;
        } else {
          _tmpTextAr = _cursor.getString(_cursorIndexOfTextAr);
        }
        final String _tmpAnswer1;
        if (_cursor.isNull(_cursorIndexOfAnswer1)) {
          _tmpAnswer1 = null;
        } else {
          _tmpAnswer1 = _cursor.getString(_cursorIndexOfAnswer1);
        }
        final String _tmpAnswer2;
        if (_cursor.isNull(_cursorIndexOfAnswer2)) {
          _tmpAnswer2 = null;
        } else {
          _tmpAnswer2 = _cursor.getString(_cursorIndexOfAnswer2);
        }
        final String _tmpAnswer3;
        if (_cursor.isNull(_cursorIndexOfAnswer3)) {
          _tmpAnswer3 = null;
        } else {
          _tmpAnswer3 = _cursor.getString(_cursorIndexOfAnswer3);
        }
        final String _tmpAnswer4;
        if (_cursor.isNull(_cursorIndexOfAnswer4)) {
          _tmpAnswer4 = null;
        } else {
          _tmpAnswer4 = _cursor.getString(_cursorIndexOfAnswer4);
        }
        final String _tmpAnswer1Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer1Ar)) {
          _tmpAnswer1Ar = null;
        } else {
          _tmpAnswer1Ar = _cursor.getString(_cursorIndexOfAnswer1Ar);
        }
        final String _tmpAnswer2Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer2Ar)) {
          _tmpAnswer2Ar = null;
        } else {
          _tmpAnswer2Ar = _cursor.getString(_cursorIndexOfAnswer2Ar);
        }
        final String _tmpAnswer3Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer3Ar)) {
          _tmpAnswer3Ar = null;
        } else {
          _tmpAnswer3Ar = _cursor.getString(_cursorIndexOfAnswer3Ar);
        }
        final String _tmpAnswer4Ar;
        if (_cursor.isNull(_cursorIndexOfAnswer4Ar)) {
          _tmpAnswer4Ar = null;
        } else {
          _tmpAnswer4Ar = _cursor.getString(_cursorIndexOfAnswer4Ar);
        }
        final boolean _tmpIsTested;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsTested);
        _tmpIsTested = _tmp != 0;
        // The same constructor order as the other read methods, with the local id last.
        _item = new QuestionEntity(_tmpServerId,_tmpCategory,_tmpType,_tmpRight_answer,_tmpFile_path,_tmpText,_tmpTextAr,_tmpAnswer1,_tmpAnswer2,_tmpAnswer3,_tmpAnswer4,_tmpAnswer1Ar,_tmpAnswer2Ar,_tmpAnswer3Ar,_tmpAnswer4Ar,_tmpIsTested,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit.
      _cursor.close();
      _statement.release();
    }
  }
}
