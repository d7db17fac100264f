package com.telnevik.db_entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telnevik.modle.Question;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "questions")
public class QuestionEntity extends Question {

    /**
     * This id is the local generated key. The server value travels separately as serverId.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Full constructor that carries the stored local id along with all question fields. Its
     * parameters are named after the fields, so Room builds rows through it.
     */
    public QuestionEntity(int serverId, int category, int type, String right_answer, String file_path, String text, String textAr,
                          String answer1, String answer2, String answer3, String answer4,
                          String answer1Ar, String answer2Ar, String answer3Ar, String answer4Ar,
                          boolean isTested, int id) {
        super(serverId, category, type, right_answer, file_path, text, textAr,
                answer1, answer2, answer3, answer4,
                answer1Ar, answer2Ar, answer3Ar, answer4Ar,
                isTested);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Parsing is done by Question. id stays 0, so Room assigns a key on insert.
     */
    public QuestionEntity(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
}
