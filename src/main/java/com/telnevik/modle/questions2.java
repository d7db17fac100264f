/*
 * Stores one four-option question as a row of questions2 and can be built either from plain
 * strings or from a JSON object.
 */
package com.telnevik.modle;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question of a German-words test. trueAnswer is the right option, "1" to "4". cat_id is the
 * test category the question belongs to.
 */
@Entity(tableName = "questions2")
public class questions2 {

    /**
     * A local key filled in by the database on insert. It is not a constructor parameter; being
     * public, it is set directly on rows read back.
     */
    @PrimaryKey(autoGenerate = true)
    public int roomId;
    /**
     * id keeps the JSON id as text and is independent of roomId.
     */
    @ColumnInfo(name = "id")
    private String id;
    @ColumnInfo(name = "question")
    private String question;
    @ColumnInfo(name = "answer1")
    private String answer1;
    @ColumnInfo(name = "answer2")
    private String answer2;
    @ColumnInfo(name = "answer3")
    private String answer3;
    @ColumnInfo(name = "answer4")
    private String answer4;
    @ColumnInfo(name = "trueAnswer")
    private String trueAnswer;
    @ColumnInfo(name = "cat_id")
    private String cat_id;

    public questions2(String id, String question, String answer1, String answer2, String answer3,
                      String answer4, String trueAnswer, String cat_id) {
        this.id = id;
        this.question = question;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.answer4 = answer4;
        this.trueAnswer = trueAnswer;
        this.cat_id = cat_id;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getTrueAnswer() {
        return trueAnswer;
    }

    @Override
    @NonNull
    public String toString() {
        // Shows only the question text in brackets, so a question "Wie geht's?" prints as [Wie
        // geht's?] and a null question as [null].
        return "[" + question + "]";
    }

    /**
     * Every key is required. The ids and the right option arrive as numbers and are kept as text,
     * e.g. 2 becomes "2".
     */
    public questions2(JSONObject jsonObject) throws JSONException {
        this.id = String.valueOf(jsonObject.getInt("id"));
        this.question = jsonObject.getString("question");
        this.answer1 = jsonObject.getString("answer1");
        this.answer2 = jsonObject.getString("answer2");
        this.answer3 = jsonObject.getString("answer3");
        this.answer4 = jsonObject.getString("answer4");
        // The JSON key is true_answer, while the field and column are trueAnswer; a value of 3 is
        // stored as "3".
        this.trueAnswer = String.valueOf(jsonObject.getInt("true_answer"));
        // cat_id also arrives as a number. A missing or non-numeric value throws JSONException,
        // and no object is made.
        this.cat_id = String.valueOf(jsonObject.getInt("cat_id"));
    }
}
