/*
 * Declares the Room operations on the cats table: a bulk insert that replaces clashing rows, a
 * wipe of every row, and a lookup by level sorted by id_order.
 */
package com.telnevik.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevik.db_entities.CatEntity;

import java.util.List;

@Dao
public interface CatDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CatEntity> cats);

    @Query("DELETE FROM cats")
    void deleteAll();

    @Query("SELECT * FROM cats WHERE level_id = :level ORDER BY id_order")
    List<CatEntity> getCat(final String level);


}
