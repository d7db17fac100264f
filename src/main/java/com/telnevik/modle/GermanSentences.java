/*
 * Room entity for one word and its translation, plus an example sentence and its translation,
 * linked to a category and a level by string ids. Room fills roomId on insert. The empty
 * constructor gives a blank instance to be filled through the setters, and the JSON constructor
 * copies a whole server record at once.
 */
package com.telnevik.modle;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "GermanSentences")
public class GermanSentences {

    /**
     * roomId is generated by Room and is separate from id, which holds the value copied from the
     * server record.
     */
    @PrimaryKey(autoGenerate = true)
    public int roomId;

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
    @ColumnInfo(name = "cat_id")
    private String cat_id;
    @ColumnInfo(name = "level_id")
    private String level_id;

    public GermanSentences() {
    }

    public String getCat_id() {
        return cat_id;
    }

    public int getId() {
        return id;
    }

    public String getLevel_id() {
        return level_id;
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

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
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

    @Override
    @NonNull
    public String toString() {
        // toString shows only the word, wrapped in square brackets, so two sentences for the same
        // word print alike.
        return "[" + word + "]";
    }

    /**
     * Unlike GermanCat, every key is required here: a missing or wrongly typed key throws
     * JSONException and no object is made. cat_id and level_id arrive as ints and are kept as
     * their decimal text, so cat_id 7 becomes "7".
     */
    public GermanSentences(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getInt("id");
        this.word = jsonObject.getString("word");
        this.word_tr = jsonObject.getString("word_tr");
        this.sentence = jsonObject.getString("sentence");
        this.sentence_tr = jsonObject.getString("sentence_tr");
        this.cat_id = String.valueOf(jsonObject.getInt("cat_id"));
        this.level_id = String.valueOf(jsonObject.getInt("level_id"));
    }
}
