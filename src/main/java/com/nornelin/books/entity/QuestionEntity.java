/*
 * Holds one quiz question as the quiz screens use it: ids, name, score, description, tip text,
 * type, image address, its answers, and the state of the user's attempt. The answer list is stored
 * and returned as the same reference, so changes made through getListAns show up in this question.
 * Most fields have both accessors, but the two ids and checkAns have only setters, and imageUrl
 * has only a getter.
 */
package com.nornelin.books.entity;

import java.util.List;

/**
 * One quiz question with its answers; checkAns tells whether it was answered, checkAnsResult
 * whether rightly, and nameAns holds the text typed for a "Fill" question.
 */
public class QuestionEntity {
    int questionId;
    int quizId;
    String name;
    int score;
    String description;
    String infoTip;
    String type;
    boolean checkAns;
    boolean checkAnsResult;
    /**
     * Null until setListAns is called, because nothing here creates an empty list.
     */
    List<AnswersEntity> listAns;
    String nameAns;
    /**
     * There is no setter in this class, so imageUrl stays null unless code in this package writes
     * the field directly.
     */
    String imageUrl;

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInfoTip() {
        return infoTip;
    }

    public void setInfoTip(String infoTip) {
        this.infoTip = infoTip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCheckAns(boolean checkAns) {
        this.checkAns = checkAns;
    }

    public boolean isCheckAnsResult() {
        return checkAnsResult;
    }

    public void setCheckAnsResult(boolean checkAnsResult) {
        this.checkAnsResult = checkAnsResult;
    }

    public List<AnswersEntity> getListAns() {
        return listAns;
    }

    public void setListAns(List<AnswersEntity> listAns) {
        this.listAns = listAns;
    }

    public String getNameAns() {
        return nameAns;
    }

    public void setNameAns(String nameAns) {
        this.nameAns = nameAns;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
