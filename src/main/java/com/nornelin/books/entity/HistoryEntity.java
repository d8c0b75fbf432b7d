package com.nornelin.books.entity;

/**
 * The scroll range last shown for a list, kept by SharedListview under the list's id.
 */
public class HistoryEntity {
    int id;
    int start;
    int listEnd;

    public HistoryEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getListEnd() {
        return listEnd;
    }

    public void setListEnd(int listEnd) {
        this.listEnd = listEnd;
    }
}
