/*
 * Room declarations for the posts table: a bulk insert that replaces rows clashing on a key, a
 * delete of every row, and two list lookups, one by level and category and one by post id.
 */
package com.telnevik.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevik.db_entities.PostEntity;

import java.util.List;

@Dao
public interface PostDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<PostEntity> posts);

    @Query("DELETE FROM posts")
    void deleteAll();

    @Query("SELECT * FROM posts WHERE level_id = :levelId AND cat_id = :catId")
    List<PostEntity> getPost(String levelId, String catId);

    /**
     * postId is the post's id from the data, not the local roomId.
     */
    @Query("SELECT * FROM posts WHERE id = :postId")
    List<PostEntity> getPost(String postId);
}
