/*
 * Room entity for the sentences table, holding a word, a sentence and their translations. Rows
 * come either from Room through the empty constructor and setters or from one JSON object.
 */
package com.telnevik.db_entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "sentences")
public class SentenceEntity {

    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "word")
    private String word;

    @ColumnInfo(name = "word_tr")
    private String word_tr;

    @ColumnInfo(name = "sentence")
    private String sentence;

    @ColumnInfo(name = "sentence_tr")
    private String sentence_tr;

    @PrimaryKey(autoGenerate = true)
    private int roomId;

    public SentenceEntity() {
    }

    public int getId() {
        return id;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSentence_tr() {
        return sentence_tr;
    }

    public String getWord() {
        return word;
    }

    public String getWord_tr() {
        return word_tr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setSentence_tr(String sentence_tr) {
        this.sentence_tr = sentence_tr;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWord_tr(String word_tr) {
        this.word_tr = word_tr;
    }

    @NonNull
    @Override
    public String toString() {
        // The translations are left out of this text.
        return "Sentence:" + word + " " + sentence;
    }

    /**
     * All five keys are required. A missing key, or an id that is not a number, throws
     * JSONException and no entity is built.
     */
    public SentenceEntity(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getInt("id");
        word = jsonObject.getString("word");
        word_tr = jsonObject.getString("word_tr");
        sentence = jsonObject.getString("sentence");
        sentence_tr = jsonObject.getString("sentence_tr");
    }
}
