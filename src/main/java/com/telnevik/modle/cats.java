/*
 * Plain holder for a category entry with id, title, level id, tab and a flag; the Room column
 * annotations name its fields. TermsLibrary supplies one fixed entry built in code instead of read
 * from stored data.
 */
package com.telnevik.modle;

import androidx.room.ColumnInfo;

public class cats {
    /**
     * Returns a new instance on every call with id "#TERM", level_id "12" and the flag true; tab
     * keeps its default of 1.
     */
    public static cats TermsLibrary() {
        return new cats(
                "#TERM",
                "مكتبة المصطلحات",
                "12",
                true
        );


    }

    @ColumnInfo(name = "id")
    protected String id;
    @ColumnInfo(name = "level_id")
    protected String level_id;
    @ColumnInfo(name = "title")
    protected String title;
    /**
     * Neither constructor sets tab, so it stays 1 unless setTab is called.
     */
    @ColumnInfo(name = "tab")
    protected int tab = 1;
    @ColumnInfo(name = "isGermanApp")
    protected boolean isGermanApp = false;

    public String getId() {
        return id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public int getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGermanApp() {
        return isGermanApp;
    }

    public void setGermanApp(boolean germanApp) {
        isGermanApp = germanApp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public cats() {
    }

    public cats(String id, String title, String level_id, boolean isGermanApp) {
        this.id = id;
        this.level_id = level_id;
        this.title = title;
        this.isGermanApp = isGermanApp;
    }
}
