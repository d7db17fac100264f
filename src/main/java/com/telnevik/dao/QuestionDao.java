package com.telnevik.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telnevik.db_entities.QuestionEntity;

import java.util.List;

/**
 * The id lists are comma-wrapped, e.g. ",3,12,". An empty list is no filter; any other text that
 * holds no such id, e.g. "NULL", matches nothing. state is the question's category: 0 for the
 * general questions, 1 to 16 for a state's.
 */
@Dao
public interface QuestionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<QuestionEntity> questions);

    @Query("DELETE FROM questions")
    void deleteAll();

    /**
     * Questions of one category, of the listed types, among the right ids, among the wrong ids and
     * outside the answered ids.
     */
    @Query("SELECT * FROM questions WHERE category = :state"
            + " AND (:types = '' OR instr(:types, ',' || type || ',') > 0)"
            + " AND (:rightIds = '' OR instr(:rightIds, ',' || serverId || ',') > 0)"
            + " AND (:wrongIds = '' OR instr(:wrongIds, ',' || serverId || ',') > 0)"
            + " AND (:unansweredIds = '' OR instr(:unansweredIds, ',' || serverId || ',') = 0)")
    List<QuestionEntity> getPractice(String types, String rightIds, String wrongIds, String unansweredIds, int state);

    /**
     * 30 general questions not yet passed in an exam, in random order.
     */
    @Query("SELECT * FROM questions WHERE category = 0 AND isTested = 0 ORDER BY RANDOM() LIMIT 30")
    List<QuestionEntity> quiz();

    @Query("SELECT * FROM questions WHERE category = :state AND isTested = 0 ORDER BY RANDOM() LIMIT 3")
    List<QuestionEntity> quizState(int state);

    @Query("SELECT * FROM questions WHERE category = :state AND isTested = 1 ORDER BY RANDOM() LIMIT :count")
    List<QuestionEntity> quizStateTested(int state, int count);

    @Query("UPDATE questions SET isTested = 0")
    void reset();

    /**
     * id is the question's server id.
     */
    @Query("UPDATE questions SET isTested = 1 WHERE serverId = :id")
    void setTested(String id);

    @Query("SELECT * FROM questions WHERE instr(:ids, ',' || serverId || ',') > 0")
    List<QuestionEntity> stared(String ids);
}
