/*
 * Room entity for one category row in the GermanCat table, built either from explicit values or
 * from a server JSON object. Room assigns roomId itself on insert, while id keeps the value given
 * by the caller or the JSON, so the two numbers are independent. The JSON constructor reads each
 * key only when present and stores level_id and includes as text made from integers.
 */
package com.telnevik.modle;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "GermanCat")
public class GermanCat {

    public GermanCat(int id, String name, String level_id, boolean active, String includes) {
        this.id = id;
        this.name = name;
        this.level_id = level_id;
        this.active = active;
        this.includes = includes;
    }

    /**
     * No index or unique rule is declared on id, so two rows with the same id can both be stored,
     * told apart only by roomId.
     */
    @PrimaryKey(autoGenerate = true)
    public int roomId;
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "level_id")
    private String level_id;
    @ColumnInfo(name = "active")
    private boolean active;
    @ColumnInfo(name = "includes")
    private String includes;

    public int getId() {
        return id;
    }

    public String getIncludes() {
        return includes;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncludes(String includes) {
        this.includes = includes;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @NonNull
    public String toString() {
        return "{" + id + " " + name + "}";
    }

    /**
     * A missing key leaves id at 0 and the strings null. A failure reading id or name escapes as
     * JSONException. For level_id and includes, a value that getInt cannot read is logged and the
     * field stays null, so the object is still built; level_id 3 is stored as "3".
     */
    public GermanCat(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            this.id = jsonObject.getInt("id");


        }
        if (jsonObject.has("name")) {
            this.name = jsonObject.getString("name");

        }
        if (jsonObject.has("level_id")) {
            try {
                this.level_id = String.valueOf(jsonObject.getInt("level_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("includes")) {
            try {
                this.includes = String.valueOf(jsonObject.getInt("includes"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
