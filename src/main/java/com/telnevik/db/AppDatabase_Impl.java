/*
 * Builds and checks the SQLite schema for eight tables and hands out one DAO per table group.
 * createOpenHelper wraps a RoomOpenHelper delegate inside the SQLite open helper made by the
 * configured factory. That delegate creates, drops and validates the tables and forwards lifecycle
 * events to registered callbacks. createInvalidationTracker and clearAllTables name the same eight
 * tables, so adding or renaming a table means changing the CREATE, DROP, validation, tracker and
 * DELETE lists together. Each DAO accessor creates its implementation once under the database lock
 * and returns the cached instance afterwards.
 */
package com.telnevik.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.telnevik.dao.CatDao;
import com.telnevik.dao.CatDao_Impl;
import com.telnevik.dao.GermanCatDao;
import com.telnevik.dao.GermanCatDao_Impl;
import com.telnevik.dao.GermanSentencesDao;
import com.telnevik.dao.GermanSentencesDao_Impl;
import com.telnevik.dao.LevelDao;
import com.telnevik.dao.LevelDao_Impl;
import com.telnevik.dao.PostDao;
import com.telnevik.dao.PostDao_Impl;
import com.telnevik.dao.Question2Dao;
import com.telnevik.dao.Question2Dao_Impl;
import com.telnevik.dao.QuestionDao;
import com.telnevik.dao.QuestionDao_Impl;
import com.telnevik.dao.SentenceDao;
import com.telnevik.dao.SentenceDao_Impl;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database behind AppDatabase: schema version 1 with the eight entity tables. The DAOs are
 * created on first use and then shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile is what makes the unlocked null check in levelsDao correct: a thread that reads a
  // non-null value also sees a fully constructed LevelDao_Impl. The seven DAO fields below follow
  // the same rule for their own accessors.
  private volatile LevelDao _levelDao;

  private volatile CatDao _catDao;

  private volatile PostDao _postDao;

  private volatile QuestionDao _questionDao;

  private volatile SentenceDao _sentenceDao;

  private volatile GermanCatDao _germanCatDao;

  private volatile Question2Dao _question2Dao;

  private volatile GermanSentencesDao _germanSentencesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, which RoomOpenHelper compares with the version stored
    // in the file. The two strings passed after the delegate are the identity hashes
    // RoomOpenHelper checks against room_master_table on open. The first of them must equal the
    // value inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE must agree with the matching block in onValidateSchema: a NOT NULL column
        // here is notNull=true there, and the AUTOINCREMENT key has primary-key position 1. For
        // example, levels.tab INTEGER NOT NULL pairs with Column("tab", "INTEGER", true, 0, ...).
        // IF NOT EXISTS leaves a table that is already there untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `levels` (`roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `title` TEXT, `color` TEXT, `tab` INTEGER NOT NULL, `isStaticItem` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cats` (`roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_order` TEXT, `id` TEXT, `level_id` TEXT, `title` TEXT, `isGermanApp` INTEGER NOT NULL, `tab` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `level_id` TEXT, `cat_id` TEXT, `subject` TEXT, `id` INTEGER NOT NULL, `title` TEXT, `kind` TEXT, `attatchment` TEXT)");
        // questions is keyed by id rather than roomId; serverId is an ordinary NOT NULL integer
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `category` INTEGER NOT NULL, `type` INTEGER NOT NULL, `right_answer` TEXT, `file_path` TEXT, `text` TEXT, `textAr` TEXT, `answer1` TEXT, `answer2` TEXT, `answer3` TEXT, `answer4` TEXT, `answer1Ar` TEXT, `answer2Ar` TEXT, `answer3Ar` TEXT, `answer4Ar` TEXT, `isTested` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sentences` (`roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `word` TEXT, `word_tr` TEXT, `sentence` TEXT, `sentence_tr` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GermanCat` (`roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `level_id` TEXT, `active` INTEGER NOT NULL, `includes` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions2` (`roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `question` TEXT, `answer1` TEXT, `answer2` TEXT, `answer3` TEXT, `answer4` TEXT, `trueAnswer` TEXT, `cat_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GermanSentences` (`roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `word` TEXT, `sentence` TEXT, `word_tr` TEXT, `sentence_tr` TEXT, `cat_id` TEXT, `level_id` TEXT)");
        // The master table holds a single row under a fixed id with the schema's identity hash.
        // INSERT OR REPLACE overwrites that row instead of adding a second one. This hash string
        // must stay equal to the first hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8801905394ad7ca084416975f4c7281f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No table declares a foreign key, so the drop order does not matter. IF EXISTS lets a
        // partly created database be cleared without error.
        _db.execSQL("DROP TABLE IF EXISTS `levels`");
        _db.execSQL("DROP TABLE IF EXISTS `cats`");
        _db.execSQL("DROP TABLE IF EXISTS `posts`");
        _db.execSQL("DROP TABLE IF EXISTS `questions`");
        _db.execSQL("DROP TABLE IF EXISTS `sentences`");
        _db.execSQL("DROP TABLE IF EXISTS `GermanCat`");
        _db.execSQL("DROP TABLE IF EXISTS `questions2`");
        _db.execSQL("DROP TABLE IF EXISTS `GermanSentences`");
        // mCallbacks is checked for null before each forwarding loop. Here the callbacks learn of
        // the data loss only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and the invalidation tracker are set up before the user callbacks
        // run. A callback that queries through this database therefore finds it ready.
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
        // Runs before any migration step. onPostMigrate below is empty, so nothing is done after
        // the migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLevels = new HashMap<String, TableInfo.Column>(6);
        _columnsLevels.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLevels.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLevels.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLevels.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLevels.put("tab", new TableInfo.Column("tab", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLevels.put("isStaticItem", new TableInfo.Column("isStaticItem", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table in the file must also have no foreign keys and no indices. An
        // extra index there would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLevels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLevels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLevels = new TableInfo("levels", _columnsLevels, _foreignKeysLevels, _indicesLevels);
        // TableInfo.read takes the table's layout from the open database. A table that does not
        // exist reads back with no columns and so never equals the expected one.
        final TableInfo _existingLevels = TableInfo.read(_db, "levels");
        if (! _infoLevels.equals(_existingLevels)) {
          // A false result makes RoomOpenHelper refuse to open the database. The text prints both
          // layouts so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "levels(com.telnevik.db_entities.LevelEntity).\n"
                  + " Expected:\n" + _infoLevels + "\n"
                  + " Found:\n" + _existingLevels);
        }

        // cats has seven columns; only the key, isGermanApp and tab are NOT NULL, so every string
        // column may hold null.
        final HashMap<String, TableInfo.Column> _columnsCats = new HashMap<String, TableInfo.Column>(7);
        _columnsCats.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCats.put("id_order", new TableInfo.Column("id_order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCats.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCats.put("level_id", new TableInfo.Column("level_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCats.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCats.put("isGermanApp", new TableInfo.Column("isGermanApp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCats.put("tab", new TableInfo.Column("tab", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCats = new TableInfo("cats", _columnsCats, _foreignKeysCats, _indicesCats);
        final TableInfo _existingCats = TableInfo.read(_db, "cats");
        if (! _infoCats.equals(_existingCats)) {
          return new RoomOpenHelper.ValidationResult(false, "cats(com.telnevik.db_entities.CatEntity).\n"
                  + " Expected:\n" + _infoCats + "\n"
                  + " Found:\n" + _existingCats);
        }

        // In posts, id is a NOT NULL integer but not the key. Rows are keyed by roomId, and no
        // index makes id unique, so two rows may share an id.
        final HashMap<String, TableInfo.Column> _columnsPosts = new HashMap<String, TableInfo.Column>(8);
        _columnsPosts.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("level_id", new TableInfo.Column("level_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("cat_id", new TableInfo.Column("cat_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("kind", new TableInfo.Column("kind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPosts.put("attatchment", new TableInfo.Column("attatchment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPosts = new TableInfo("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final TableInfo _existingPosts = TableInfo.read(_db, "posts");
        if (! _infoPosts.equals(_existingPosts)) {
          return new RoomOpenHelper.ValidationResult(false, "posts(com.telnevik.db_entities.PostEntity).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }

        // The map's capacity of 17 equals the column count of questions, which has the key id at
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsQuestions = new HashMap<String, TableInfo.Column>(17);
        _columnsQuestions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("right_answer", new TableInfo.Column("right_answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("textAr", new TableInfo.Column("textAr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("answer1", new TableInfo.Column("answer1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("answer2", new TableInfo.Column("answer2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("answer3", new TableInfo.Column("answer3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("answer4", new TableInfo.Column("answer4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("answer1Ar", new TableInfo.Column("answer1Ar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("answer2Ar", new TableInfo.Column("answer2Ar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("answer3Ar", new TableInfo.Column("answer3Ar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("answer4Ar", new TableInfo.Column("answer4Ar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("isTested", new TableInfo.Column("isTested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestions = new TableInfo("questions", _columnsQuestions, _foreignKeysQuestions, _indicesQuestions);
        final TableInfo _existingQuestions = TableInfo.read(_db, "questions");
        if (! _infoQuestions.equals(_existingQuestions)) {
          return new RoomOpenHelper.ValidationResult(false, "questions(com.telnevik.db_entities.QuestionEntity).\n"
                  + " Expected:\n" + _infoQuestions + "\n"
                  + " Found:\n" + _existingQuestions);
        }

        // sentences has no cat_id or level_id, unlike GermanSentences; its id is NOT NULL but not
        // unique.
        final HashMap<String, TableInfo.Column> _columnsSentences = new HashMap<String, TableInfo.Column>(6);
        _columnsSentences.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentences.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentences.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentences.put("word_tr", new TableInfo.Column("word_tr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentences.put("sentence", new TableInfo.Column("sentence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSentences.put("sentence_tr", new TableInfo.Column("sentence_tr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSentences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSentences = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSentences = new TableInfo("sentences", _columnsSentences, _foreignKeysSentences, _indicesSentences);
        final TableInfo _existingSentences = TableInfo.read(_db, "sentences");
        if (! _infoSentences.equals(_existingSentences)) {
          return new RoomOpenHelper.ValidationResult(false, "sentences(com.telnevik.db_entities.SentenceEntity).\n"
                  + " Expected:\n" + _infoSentences + "\n"
                  + " Found:\n" + _existingSentences);
        }

        // GermanCat maps to a class in the modle package rather than db_entities, as the message
        // below reports. active is a NOT NULL integer and includes is nullable text.
        final HashMap<String, TableInfo.Column> _columnsGermanCat = new HashMap<String, TableInfo.Column>(6);
        _columnsGermanCat.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanCat.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanCat.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanCat.put("level_id", new TableInfo.Column("level_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanCat.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanCat.put("includes", new TableInfo.Column("includes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGermanCat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGermanCat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGermanCat = new TableInfo("GermanCat", _columnsGermanCat, _foreignKeysGermanCat, _indicesGermanCat);
        final TableInfo _existingGermanCat = TableInfo.read(_db, "GermanCat");
        if (! _infoGermanCat.equals(_existingGermanCat)) {
          return new RoomOpenHelper.ValidationResult(false, "GermanCat(com.telnevik.modle.GermanCat).\n"
                  + " Expected:\n" + _infoGermanCat + "\n"
                  + " Found:\n" + _existingGermanCat);
        }

        // In questions2, every column except roomId is nullable TEXT, including id and trueAnswer.
        // The questions2 class fills these from JSON numbers converted to text.
        final HashMap<String, TableInfo.Column> _columnsQuestions2 = new HashMap<String, TableInfo.Column>(9);
        _columnsQuestions2.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions2.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions2.put("question", new TableInfo.Column("question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions2.put("answer1", new TableInfo.Column("answer1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions2.put("answer2", new TableInfo.Column("answer2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions2.put("answer3", new TableInfo.Column("answer3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions2.put("answer4", new TableInfo.Column("answer4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions2.put("trueAnswer", new TableInfo.Column("trueAnswer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions2.put("cat_id", new TableInfo.Column("cat_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestions2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestions2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestions2 = new TableInfo("questions2", _columnsQuestions2, _foreignKeysQuestions2, _indicesQuestions2);
        final TableInfo _existingQuestions2 = TableInfo.read(_db, "questions2");
        if (! _infoQuestions2.equals(_existingQuestions2)) {
          return new RoomOpenHelper.ValidationResult(false, "questions2(com.telnevik.modle.questions2).\n"
                  + " Expected:\n" + _infoQuestions2 + "\n"
                  + " Found:\n" + _existingQuestions2);
        }

        // GermanSentences lists word and sentence before their translations, the reverse of
        // sentences. Only names, types and flags are compared.
        final HashMap<String, TableInfo.Column> _columnsGermanSentences = new HashMap<String, TableInfo.Column>(8);
        _columnsGermanSentences.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanSentences.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanSentences.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanSentences.put("sentence", new TableInfo.Column("sentence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanSentences.put("word_tr", new TableInfo.Column("word_tr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanSentences.put("sentence_tr", new TableInfo.Column("sentence_tr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanSentences.put("cat_id", new TableInfo.Column("cat_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGermanSentences.put("level_id", new TableInfo.Column("level_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGermanSentences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGermanSentences = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGermanSentences = new TableInfo("GermanSentences", _columnsGermanSentences, _foreignKeysGermanSentences, _indicesGermanSentences);
        final TableInfo _existingGermanSentences = TableInfo.read(_db, "GermanSentences");
        if (! _infoGermanSentences.equals(_existingGermanSentences)) {
          return new RoomOpenHelper.ValidationResult(false, "GermanSentences(com.telnevik.modle.GermanSentences).\n"
                  + " Expected:\n" + _infoGermanSentences + "\n"
                  + " Found:\n" + _existingGermanSentences);
        }
        // Reached only when all eight tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8801905394ad7ca084416975f4c7281f", "478d0eeaf7f06bdb13019c2b0edab24b");
    // The helper opens the file named in the configuration and has the RoomOpenHelper as its
    // callback. Create, upgrade and open events therefore reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration supplies the concrete helper that is returned.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table is an FTS table and there are no views, so both maps are empty and the tracker
    // watches the eight tables by name. A table left out of this list would never notify observers
    // of its changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "levels","cats","posts","questions","sentences","GermanCat","questions2","GermanSentences");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk work, so a call from the main thread fails here unless the builder
    // allowed main-thread queries.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction so the finally block can still use
    // it after a failure.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight DELETEs share one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back, so a half-cleared state is never
      // committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `levels`");
      _db.execSQL("DELETE FROM `cats`");
      _db.execSQL("DELETE FROM `posts`");
      _db.execSQL("DELETE FROM `questions`");
      _db.execSQL("DELETE FROM `sentences`");
      _db.execSQL("DELETE FROM `GermanCat`");
      _db.execSQL("DELETE FROM `questions2`");
      _db.execSQL("DELETE FROM `GermanSentences`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after either a commit or a rollback. The FULL WAL checkpoint moves committed
      // pages into the main file, and VACUUM then shrinks that file. SQLite rejects VACUUM inside
      // a transaction, so it is skipped while a caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LevelDao.class, LevelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CatDao.class, CatDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PostDao.class, PostDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuestionDao.class, QuestionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SentenceDao.class, SentenceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GermanCatDao.class, GermanCatDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Question2Dao.class, Question2Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GermanSentencesDao.class, GermanSentencesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public LevelDao levelsDao() {
    if (_levelDao != null) {
      return _levelDao;
    } else {
      synchronized(this) {
        if(_levelDao == null) {
          _levelDao = new LevelDao_Impl(this);
        }
        return _levelDao;
      }
    }
  }

  @Override
  public CatDao catDao() {
    if (_catDao != null) {
      return _catDao;
    } else {
      synchronized(this) {
        if(_catDao == null) {
          _catDao = new CatDao_Impl(this);
        }
        return _catDao;
      }
    }
  }

  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDao_Impl(this);
        }
        return _postDao;
      }
    }
  }

  @Override
  public QuestionDao questionDao() {
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new QuestionDao_Impl(this);
        }
        return _questionDao;
      }
    }
  }

  @Override
  public SentenceDao sentenceDao() {
    if (_sentenceDao != null) {
      return _sentenceDao;
    } else {
      synchronized(this) {
        if(_sentenceDao == null) {
          _sentenceDao = new SentenceDao_Impl(this);
        }
        return _sentenceDao;
      }
    }
  }

  @Override
  public GermanCatDao germanCatDao() {
    if (_germanCatDao != null) {
      return _germanCatDao;
    } else {
      synchronized(this) {
        if(_germanCatDao == null) {
          _germanCatDao = new GermanCatDao_Impl(this);
        }
        return _germanCatDao;
      }
    }
  }

  @Override
  public Question2Dao question2Dao() {
    if (_question2Dao != null) {
      return _question2Dao;
    } else {
      synchronized(this) {
        if(_question2Dao == null) {
          _question2Dao = new Question2Dao_Impl(this);
        }
        return _question2Dao;
      }
    }
  }

  @Override
  public GermanSentencesDao germanSentencesDao() {
    if (_germanSentencesDao != null) {
      return _germanSentencesDao;
    } else {
      synchronized(this) {
        if(_germanSentencesDao == null) {
          _germanSentencesDao = new GermanSentencesDao_Impl(this);
        }
        return _germanSentencesDao;
      }
    }
  }
}
