package com.telnevik.db_entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telnevik.modle.Question;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "questions")
public class QuestionEntity extends Question {

    /**
     * This id is the local generated key. The server value travels separately as id_server.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Full constructor that carries the stored local id along with all question fields.
     */
    public QuestionEntity(int id_server, int cat_id, int kind_id, String right_answer, String file_path, String text, String arname,
                          String txt_answer1, String txt_answer2, String txt_answer3, String txt_answer4,
                          String arname_answer1, String arname_answer2, String arname_answer3, String arname_answer4,
                          boolean is_tested, int id) {
        super(id_server, cat_id, kind_id, right_answer, file_path, text, arname,
                txt_answer1, txt_answer2, txt_answer3, txt_answer4,
                arname_answer1, arname_answer2, arname_answer3, arname_answer4,
                is_tested);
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
    public QuestionEntity(JSONObject jsonArray) throws JSONException {
        super(jsonArray);
    }
}
