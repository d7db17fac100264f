/*
 * Holder for a level with id, title, color, tab and a static-item flag, built empty, from explicit
 * values or from a JSON object. getServerId and setServerId read and write the same id field as
 * getId and setId, so both names always agree.
 */
package com.telnevik.modle;

import androidx.room.ColumnInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class levels {


    @ColumnInfo(name = "id")
    private String id;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "color")
    private String color;
    @ColumnInfo(name = "tab")
    private int tab = 1;

    /**
     * Has no column annotation; only the five-argument constructor or setStaticItem sets it, so
     * levels built from JSON keep false.
     */
    private boolean isStaticItem = false;


    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getServerId() {
        return id;
    }

    public int getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public boolean isStaticItem() {
        return isStaticItem;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setServerId(String id) {
        this.id = id;
    }

    public void setStaticItem(boolean staticItem) {
        isStaticItem = staticItem;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public levels() {
    }

    public levels(String id, String title, String color, int tab, boolean isStaticItem) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.tab = tab;
        this.isStaticItem = isStaticItem;
    }


    /**
     * id and title are required and a missing one throws JSONException; color is optional, so its
     * failure is logged and it stays null. tab keeps its default of 1.
     */
    public levels(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString("id");
        try {
            this.color = jsonObject.getString("color");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.title = jsonObject.getString("title");
    }
}
