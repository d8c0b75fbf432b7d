/*
 * Plain mutable holder for one quiz answer result: score, result id, quiz id, name, description
 * and image URL. With no constructor declared, it is filled only through the setters.
 */
package com.nornelin.books.entity;

/**
 * Kết quả trả lời câu hỏi quiz
 */


public class QuesstionResultEntity {
    /**
     * Until set, the int fields stay 0 and the String fields stay null.
     */
    int Score;
    int ResultId;
    int QuizId;
    String Name;
    String Description;
    String ImageUrl;

    public int getResultId() {
        return ResultId;
    }

    public void setResultId(int resultId) {
        ResultId = resultId;
    }

    public int getQuizId() {
        return QuizId;
    }

    public void setQuizId(int quizId) {
        QuizId = quizId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

}
