/*
 * Mutable record of a saved item: a post id, its JSON text, a save date and optional time string,
 * category name, metadata and quiz flag. Two constructors fill different subsets, and setters fill
 * the rest.
 */
package com.nornelin.books.entity;

import java.util.Date;

public class SaveEntity {
    /**
     * Category and savelist are plain int constants 0 and 1; nothing in this class ties them to
     * the type field.
     */
    public static final int Category = 0;
    public static final int savelist = 1;
    int postId;
    String timeString;
    String json;
    Date saveDate;
    int type;
    String catName;
    String metadata;
    boolean isQuiz;

    public SaveEntity() {
    }

    /**
     * Leaves metadata and catName null, isQuiz false and type 0.
     */
    public SaveEntity(String timeString, int postId, String json, Date saveDate) {
        this.timeString = timeString;
        this.postId = postId;
        this.json = json;
        this.saveDate = saveDate;
    }

    public String getCatName() {
        return catName;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public boolean isQuiz() {
        return isQuiz;
    }

    public void setQuiz(boolean quiz) {
        isQuiz = quiz;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    /**
     * Leaves timeString and catName null and type 0; the quiz flag comes from the last argument.
     */
    public SaveEntity(int postId, String metadata, String json, Date saveDate, boolean isQuiz) {
        this.postId = postId;
        this.json = json;
        this.saveDate = saveDate;
        this.metadata = metadata;
        this.isQuiz = isQuiz;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Date getSaveDate() {
        return saveDate;
    }

    public void setSaveDate(Date saveDate) {
        this.saveDate = saveDate;
    }
}
