/*
 * Declares the Room operations on the germansentences table: a replacing bulk insert, a full wipe,
 * a lookup by category, and a lookup by a list of ids.
 */
package com.telnevik.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevik.modle.GermanSentences;

import java.util.List;

@Dao
public interface GermanSentencesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<GermanSentences> sentences);

    @Query("DELETE FROM germansentences")
    void deleteAll();

    @Query("SELECT * FROM germansentences WHERE cat_id = :cat ORDER BY id ")
    List<GermanSentences> getAll(int cat);

    /**
     * An empty stared returns every row. Otherwise stared is a comma-separated list of ids, and
     * only the rows with those ids match.
     */
    @Query("SELECT * FROM germansentences WHERE  (((:stared!='') AND (',' || :stared || ',') LIKE ('%,'||id||',%')) OR :stared='') ORDER BY id")
    List<GermanSentences> getSet(String stared);


}
