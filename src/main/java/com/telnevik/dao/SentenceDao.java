/*
 * Room data access for the sentences table: replace-on-conflict bulk insert, wipe, read all, and a
 * filter by comma-separated ids, which are wrapped in commas so id 1 never matches "12".
 */
package com.telnevik.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevik.db_entities.SentenceEntity;

import java.util.List;

@Dao
public interface SentenceDao {
    /**
     * A row that conflicts with an existing one overwrites it instead of aborting the whole list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<SentenceEntity> sentences);

    @Query("DELETE FROM sentences")
    void deleteAll();

    @Query("SELECT * FROM sentences")
    List<SentenceEntity> getAll();

    /**
     * An empty stared returns every row. A comma list such as "3,12" selects ids 3 and 12.
     */
    @Query("SELECT * FROM sentences WHERE  (((:stared!='') AND (',' || :stared || ',') LIKE ('%,'||id||',%')) OR :stared='')")
    List<SentenceEntity> stared(String stared);
}
