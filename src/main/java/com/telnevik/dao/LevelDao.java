/*
 * Declares the Room operations on the levels table: clear every row, read all rows in no stated
 * order, and bulk insert, replacing any clashing rows.
 */
package com.telnevik.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevik.db_entities.LevelEntity;

import java.util.List;

@Dao
public interface LevelDao {

    @Query("DELETE FROM levels")
    void deleteAll();

    @Query("SELECT * FROM levels")
    List<LevelEntity> allLevels();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<LevelEntity> levels);

}
