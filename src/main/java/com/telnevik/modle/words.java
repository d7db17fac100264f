/*
 * Plain holder for a word entry with a string id, text and meaning, read and written only through
 * accessors with no other logic.
 */
package com.telnevik.modle;

public class words {
    private String id;
    private String text;
    private String mean;

    public String getId() {
        return id;
    }

    public String getMean() {
        return mean;
    }

    public String getText() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setText(String text) {
        this.text = text;
    }
}
