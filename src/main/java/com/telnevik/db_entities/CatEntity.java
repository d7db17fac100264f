package com.telnevik.db_entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telnevik.modle.cats;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "cats")
public class CatEntity extends cats {

    @PrimaryKey(autoGenerate = true)
    public int roomId;

    public String getId_order() {
        return id_order;
    }

    @ColumnInfo(name = "id_order")
    public String id_order;

    public int getRoomId() {
        return roomId;
    }

    public CatEntity() {
    }

    @NonNull
    @Override
    public String toString() {
        return "[" + title + "]";
    }

    /**
     * id and title are required keys. A missing level_id or id_order only prints a stack trace and
     * leaves that field unset.
     */
    public CatEntity(JSONObject jsonObject) throws JSONException {

        this.id = jsonObject.getString("id");
        this.title = jsonObject.getString("title");
        try {
            this.level_id = jsonObject.getString("level_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.id_order = jsonObject.getString("id_order");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Second layout: the id arrives as a number and is stored as text, and the title comes from
     * "name". tab and level_id come from the caller rather than the JSON.
     */
    public CatEntity(int level, String level_id, JSONObject jsonObject) throws JSONException {
        isGermanApp = true;
        this.tab = level;
        this.id = String.valueOf(jsonObject.getInt("id"));
        this.title = jsonObject.getString("name");
        this.level_id = level_id;
        try {
            this.id_order = jsonObject.getString("id_order");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
