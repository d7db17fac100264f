/*
 * Room entity for the posts table that adds level, category and subject columns to the posts model
 * and fills them from JSON. A subject path starting with "files" is turned into a full path when
 * it is read.
 */
package com.telnevik.db_entities;

import android.util.Log;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telnevik.app.AppController;
import com.telnevik.controller.DataController;
import com.telnevik.modle.posts;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "posts")
public class PostEntity extends posts {

    @PrimaryKey(autoGenerate = true)
    private int roomId;

    @ColumnInfo(name = "level_id")
    private String level_id;

    @ColumnInfo(name = "cat_id")
    private String cat_id;

    @ColumnInfo(name = "subject")
    private String subject;

    public String getCat_id() {
        return cat_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSubject() {
        // Only the getter rewrites the path, and the stored column keeps the relative form. For
        // example, "files/a.pdf" comes back as the app folder path plus "/files/a.pdf".
        String path = subject;
        if (path.startsWith("files")) {
            path = DataController.getFolderPath(AppController.getInstance().getApplicationContext()) + "/" + path;
        }
        return path;

    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public PostEntity(JSONObject jsonObject) throws JSONException {
        // A missing or non-numeric id is logged and leaves id unchanged. The remaining keys are
        // required, and a missing one throws JSONException to the caller.
        try {
            this.id = Integer.parseInt(jsonObject.getString("id"));
        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
        this.level_id = jsonObject.getString("level_id");
        this.cat_id = jsonObject.getString("cat_id");
        this.kind = jsonObject.getString("kind");
        this.title = jsonObject.getString("title");
        this.subject = jsonObject.getString("subject");
        this.attatchment = jsonObject.getString("attatchment");
    }

    public PostEntity() {

    }
}
