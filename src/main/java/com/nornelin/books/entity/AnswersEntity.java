/*
 * Holds one answer of a quiz question: its id, its question's id, text, image address, score and
 * status. Two flags record whether the user ticked it as a checkbox or picked it as a radio
 * choice. The fields are plain and mutable, and getters exist only for the text, score, status and
 * the two flags.
 */
package com.nornelin.books.entity;

/**
 * One answer of a quiz question, with what the user picked for it.
 */
public class AnswersEntity {
    int answerId;
    int questionId;
    String description;
    String imageUrl;
    int score;
    int status;
    /**
     * Both selection flags start false, so a freshly built answer counts as unselected until
     * something sets one.
     */
    boolean checkSelectCheckBox;
    boolean checkSelectRadio;

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCheckSelectCheckBox() {
        return checkSelectCheckBox;
    }

    public void setCheckSelectCheckBox(boolean checkSelectCheckBox) {
        this.checkSelectCheckBox = checkSelectCheckBox;
    }

    public boolean isCheckSelectRadio() {
        return checkSelectRadio;
    }

    public void setCheckSelectRadio(boolean checkSelectRadio) {
        this.checkSelectRadio = checkSelectRadio;
    }
}
