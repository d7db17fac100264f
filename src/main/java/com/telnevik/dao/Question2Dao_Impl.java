/*
 * Keeps questions2 rows through Room. The constructor builds an insert-or-replace adapter and a
 * shared DELETE statement, and insert and deleteAll each wrap them in a transaction. loadQuestion
 * binds one number and returns every row whose cat_id equals it. Each row becomes a questions2
 * object built through its eight-argument constructor, with roomId assigned afterwards.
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

import com.telnevik.modle.questions2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for the questions2 table, the German-words tests. Questions are loaded by their test
 * category.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Question2Dao_Impl implements Question2Dao {
  // The database that runs every statement here; the adapter and the shared statement are tied to
  // this instance.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<questions2> __insertionAdapterOfQuestions2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public Question2Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestions2 = new EntityInsertionAdapter<questions2>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders bound by position, in the column order listed. nullif(?, 0) stores a
        // roomId of 0 as NULL so the database picks the key for a new row. A clash on a key
        // replaces the old row.
        return "INSERT OR REPLACE INTO `questions2` (`roomId`,`id`,`question`,`answer1`,`answer2`,`answer3`,`answer4`,`trueAnswer`,`cat_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, questions2 value) {
        // roomId is read from the public field directly, not through a getter as the other columns
        // are.
        stmt.bindLong(1, value.roomId);
        // bindString does not accept null, so every nullable string column falls back to bindNull.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestion());
        }
        if (value.getAnswer1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAnswer1());
        }
        if (value.getAnswer2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAnswer2());
        }
        if (value.getAnswer3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAnswer3());
        }
        if (value.getAnswer4() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAnswer4());
        }
        if (value.getTrueAnswer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTrueAnswer());
        }
        // cat_id is written as text here, while loadQuestion binds its argument as a number.
        if (value.getCat_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCat_id());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM questions2";
        return _query;
      }
    };
  }

  // Empty: no column needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<questions2> questions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failing row rolls back every row of this call.
      __insertionAdapterOfQuestions2.insert(questions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and returned after endTransaction in
    // finally, so a failing delete still releases it.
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
  public List<questions2> loadQuestion(final int catId) {
    final String _sql = "SELECT * FROM questions2 WHERE cat_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // catId is bound as a long into the single slot.
    _statement.bindLong(_argIndex, catId);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop, and any missing column throws.
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfAnswer1 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer1");
      final int _cursorIndexOfAnswer2 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer2");
      final int _cursorIndexOfAnswer3 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer3");
      final int _cursorIndexOfAnswer4 = CursorUtil.getColumnIndexOrThrow(_cursor, "answer4");
      final int _cursorIndexOfTrueAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "trueAnswer");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
      // Presized from the row count; a category with no rows gives an empty list.
      final List<questions2> _result = new ArrayList<questions2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final questions2 _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpQuestion;
        if (_cursor.isNull(_cursorIndexOfQuestion)) {
          _tmpQuestion = null;
        } else {
          _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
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
        final String _tmpTrueAnswer;
        if (_cursor.isNull(_cursorIndexOfTrueAnswer)) {
          _tmpTrueAnswer = null;
        } else {
          _tmpTrueAnswer = _cursor.getString(_cursorIndexOfTrueAnswer);
        }
        final String _tmpCat_id;
        if (_cursor.isNull(_cursorIndexOfCatId)) {
          _tmpCat_id = null;
        } else {
          _tmpCat_id = _cursor.getString(_cursorIndexOfCatId);
        }
        // The constructor takes the eight data columns in this exact order: id, question, answer1
        // to answer4, trueAnswer, cat_id. Reordering the arguments would put values in the wrong
        // fields without any error.
        _item = new questions2(_tmpId,_tmpQuestion,_tmpAnswer1,_tmpAnswer2,_tmpAnswer3,_tmpAnswer4,_tmpTrueAnswer,_tmpCat_id);
        // roomId is not a constructor argument, so it is set on the field after the object is
        // built.
        _item.roomId = _cursor.getInt(_cursorIndexOfRoomId);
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
