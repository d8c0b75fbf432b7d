package com.nornelin.books.entity;

/**
 * Dữ liệu gửi trả lời quiz
 */


public class PostQuizResultEntity {
    /**
     * The only field, with no accessors, so only code in this package can read or set it.
     */
    int id;
}
