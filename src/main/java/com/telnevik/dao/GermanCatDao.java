/*
 * Declares the Room operations on the GermanCat table: a replacing bulk insert, a wipe of all
 * rows, and a lookup by level ordered by id.
 */
package com.telnevik.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevik.modle.GermanCat;

import java.util.List;

@Dao
public interface GermanCatDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<GermanCat> cats);

    @Query("DELETE FROM GermanCat")
    void deleteAll();

    @Query("SELECT * FROM GermanCat WHERE level_id = :level ORDER BY id ")
    List<GermanCat> getCat(final String level);


}
