/*
 * Room declarations for the questions2 table: a bulk insert that replaces clashing rows, a full
 * delete, and a lookup of every question whose cat_id equals the given number.
 */
package com.telnevik.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevik.modle.questions2;

import java.util.List;

@Dao
public interface Question2Dao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<questions2> questions);

    @Query("DELETE FROM questions2")
    void deleteAll();

    /**
     * catId is an int compared against the string cat_id.
     */
    @Query("SELECT * FROM questions2 WHERE cat_id = :catId")
    List<questions2> loadQuestion(int catId);
}
