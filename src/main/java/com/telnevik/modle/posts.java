/*
 * Holds the id, title, kind and attachment of one post, each mapped to a column of the same name.
 * Subclasses use the protected fields directly.
 */
package com.telnevik.modle;

import androidx.room.ColumnInfo;

/**
 * A post as the lists show it. PostEntity adds the stored level, category and subject.
 */
public class posts {
    @ColumnInfo(name = "id")
    protected int id;
    @ColumnInfo(name = "title")
    protected String title;
    @ColumnInfo(name = "kind")
    protected String kind;
    /**
     * The column name keeps the spelling attatchment, which must match the posts table.
     */
    @ColumnInfo(name = "attatchment")
    protected String attatchment;

    public int getId() {
        return id;
    }

    public String getAttatchment() {
        return attatchment;
    }

    public String getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAttatchment(String attatchment) {
        this.attatchment = attatchment;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public posts() {
    }
}
