package com.telnevik.db_entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telnevik.modle.levels;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "levels")
public class LevelEntity extends levels {

    @PrimaryKey(autoGenerate = true)
    private int roomId;

    public LevelEntity(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @NonNull
    @Override
    public String toString() {
        // Only id and title are separated by a space; title and color are joined with no
        // separator.
        return "[" + getId() + " " + getTitle() + getColor() + "]";
    }

    public LevelEntity() {
    }
}
