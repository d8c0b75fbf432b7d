/*
 * Holds one opened book as id, cover image address, name and open time, all fixed by the
 * constructor. Getters expose the id, image address and name.
 */
package com.nornelin.books.entity;

import java.util.Date;

/**
 * A book the user opened, with the time it was opened.
 */
public class SaveLinkEntity {
    int linkId;
    String imageUrl;
    String name;
    Date date;

    public SaveLinkEntity(int linkId, String imageUrl, String name, Date date) {
        this.linkId = linkId;
        this.imageUrl = imageUrl;
        this.name = name;
        this.date = date;
    }

    public int getLinkId() {
        return linkId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
